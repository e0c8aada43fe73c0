/*
 * Shows a football match's team statistics as a two-column table inside a pull-to-refresh scroll
 * view, using match data held by the hosting FootballMCActivity. When the view is created it
 * renders from that data at once, or fetches the match JSON over HTTP when online, or shows a
 * no-network dialog. onRequestComplete stores the response in DataModel and then re-enters the
 * same render path or shows a retry panel. Rows come from a config map of stat keys to labels, and
 * each key is read by reflection as a public field of each team's TeamStats. A broadcast receiver
 * registered between onResume and onPause redraws the table when a refresh intent arrives, and
 * each screen open is reported to GTM.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCObject.Boxscores;
import com.lorvolia.starsports.model.FootballMCObject.Event;
import com.lorvolia.starsports.model.FootballMCObject.TeamStats;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as its own HTTP callback and pull-to-refresh listener, so both the first load and a pull
 * end in onRequestComplete.
 */
public class FootballStatsFragment extends Fragment implements HttpResponseProvider,
        OnRefreshListener {

    public static final String TAG = "FootballStatsFragment";

    /**
     * Set in onAttach only when the host is a FootballMCActivity; the match data, event, JSON URL
     * and stats config are all read through it.
     */
    private FootballMCActivity mFootballMCActivity;

    private ScrollView mMatchStatsMainView;

    private TableLayout mMatchStatsLayout;

    private RelativeLayout mRetryView;

    private Button mRetryBtn;

    private ProgressBar mProgressBar;

    /**
     * Kept so setMatchInfo can fill the match header in this layout from both the render path and
     * the broadcast receiver.
     */
    private View mRootView;

    private PullToRefreshLayout mPullToRefreshLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
        if (activity != null && activity instanceof FootballMCActivity) {
            mFootballMCActivity = (FootballMCActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mc_match_stats, container,
                                     false);
        mRootView = view;
        initializeViews(view);
        // Runs before the view is returned, so a request may already be in flight, with the
        // progress bar shown, by the time onViewCreated wires pull-to-refresh.
        setMatchStatsData();
        setGTMScreenOpenEvent();
        return view;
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
        // Registered on every resume and unregistered in onPause; the try there absorbs the error
        // if it is not registered.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(
                "Refresh Football MatchCentre"));
        super.onResume();
    }

    private void initializeViews(View view) {
        // Created here, during onCreateView, so it exists before setPullToRefreshLayout sets it up
        // and before onRequestComplete or onRefreshStarted call setRefreshComplete on it.
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mMatchStatsMainView = (ScrollView) view.findViewById(R.id.sv_match_stats);
        mMatchStatsLayout = (TableLayout) view.findViewById(R.id.tl_match_stats);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_match_stats);
    }

    private void setPullToRefreshLayout(View view) {
        ViewGroup viewGroup = (ViewGroup) view;

        // Inserts the pull-to-refresh layout into the root view group and makes only the scroll
        // view pullable; a pull calls onRefreshStarted on this fragment.
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
                .theseChildrenArePullable(new View[]{mMatchStatsMainView})
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .listener(this).setup(mPullToRefreshLayout);
    }

    /**
     * Maps TeamStats field names to display labels; the LinkedHashMap's insertion order sets the
     * order of the table rows.
     */
    private LinkedHashMap<String, String> getTeamStatsMap() {
        return mFootballMCActivity.getConfigObject().Config.data.footBall.matchCentreInfo.mcStatsInfo;
    }

    /**
     * With a cached match object the table is drawn directly; otherwise a GET is sent tagged
     * FOOTBALL_MC_JSON, or, when offline, only a dialog is shown and the retry panel stays hidden.
     */
    private void setMatchStatsData() {
        if (mFootballMCActivity.getFootballMCObject() != null) {
            setMatchStatsView();
        } else {
            if (Network.isConnected(getActivity())) {
                mProgressBar.setVisibility(View.VISIBLE);
                HttpHandler.get(mFootballMCActivity.getFootballMCJsonUrl(),
                                Constant.FOOTBALL_MC_JSON, this);
            } else {
                UIUtils.showNoNetworkDialog(getActivity());
            }
        }
    }

    private void setMatchStatsView() {
        // The render path can run after an asynchronous response, when the activity may be gone or
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The scroll view is made visible even when there is no event, in which case the table
        // keeps whatever rows it had.
        mMatchStatsMainView.setVisibility(View.VISIBLE);

        Event event = mFootballMCActivity
                .getEventObject();
        if (event != null) {
            mFootballMCActivity.setMatchInfo(mRootView,
                                             Constant.TYPE_MATCH_STATS);
            setMatchStats(event);
        }
    }

    /**
     * Hides the retry panel first, then runs the same load path as the first open, which may
     * request the JSON again.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View view) {
            hideRetryView();
            setMatchStatsData();
        }
    };

    private void setMatchStats(Event event) {
        // Two boxscores are required because teams[0] and teams[1] are paired with them below.
        if (event.boxscores == null || event.boxscores.length < 2) {
            return;
        }

        // Cleared before rebuilding so a refresh or broadcast does not append duplicate rows.
        mMatchStatsLayout.removeAllViews();

        TeamStats teamAstats = getTeamStats(event,
                                            event.teams[0].teamId);
        TeamStats teamBstats = getTeamStats(event,
                                            event.teams[1].teamId);

        // If either team has no matching boxscore, the table is left empty, since it was already
        // cleared.
        if (teamAstats == null || teamBstats == null)
            return;

        for (String statItemName : getTeamStatsMap().keySet()) {
            addMatchStatsTableRow(getTeamStatsMap().get(statItemName),
                                  getTeamStatsFieldValue(teamAstats, statItemName),
                                  getTeamStatsFieldValue(teamBstats, statItemName));
        }
    }

    /**
     * Linear scan over the boxscores: with duplicate team ids the last match wins, and with none
     * it returns null.
     */
    private TeamStats getTeamStats(Event event, Integer teamId) {
        TeamStats stats = null;
        for (Boxscores boxscore : event.boxscores) {
            if (teamId.equals(boxscore.teamId))
                stats = boxscore.teamStats;
        }
        return stats;
    }

    /**
     * Returns "" when the field is missing, not public, or null; any exception is printed and
     * swallowed. For example, a field holding Integer 55 gives "55".
     */
    private String getTeamStatsFieldValue(TeamStats teamStats, String key) {

        String data = "";

        // Stat keys from the config map are looked up as public fields by name
        Class<?> clazz = teamStats.getClass();
        try {
            Field field = clazz.getField(key);
            Object fieldValue = field.get(teamStats);

            if (fieldValue != null)
                data = fieldValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    private void addMatchStatsTableRow(String matchStatItem, String teamAdata,
                                       String teamBdata) {
        // Inflated without attaching, so the row only joins the table if it passes the filter
        // below.
        TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(
                R.layout.item_mc_match_stat, mMatchStatsLayout, false);
        TextView tvStatItemTeamA = (TextView) row.findViewById(R.id.tv_match_stat_team_a_value);
        TextView tvStatItemTeamB = (TextView) row.findViewById(R.id.tv_match_stat_team_b_value);
        TextView tvStatItem = (TextView) row.findViewById(R.id.tv_match_stat_item);

        tvStatItem.setText(matchStatItem);

        String percentTA = "";
        String percentTB = "";

        // For labels containing the percentage marker, "%" is appended to both values, so "55"
        // becomes "55%" and an empty value becomes "%".
        if (matchStatItem.contains(Constant.MATCH_STATS_PERCENTAGE)) {
            percentTA = teamAdata + "%";
            percentTB = teamBdata + "%";
            tvStatItemTeamA.setText(percentTA);
            tvStatItemTeamB.setText(percentTB);
        } else {
            tvStatItemTeamA.setText(teamAdata);
            tvStatItemTeamB.setText(teamBdata);
        }

        // A thin divider, added right after each row that is kept.
        View view = new View(getActivity());
        view.setBackgroundColor(getResources().getColor(R.color.white_15_alpha));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) getActivity().getResources().getDimension(R.dimen.p_1_t_1));
        view.setLayoutParams(params);

        // Skip percentage rows that are empty or zero
        if (!percentTA.equalsIgnoreCase("%")
                && !percentTB.equalsIgnoreCase("%")
                && !percentTA.equalsIgnoreCase("0%")
                && !percentTB.equalsIgnoreCase("0%")) {
            // Non-percentage rows leave percentTA and percentTB empty, so they are always added. A
            // percentage row is dropped for both teams when either value is empty or "0"; for
            // example, 0 against 45 gives "0%" and hides the row.
            mMatchStatsLayout.addView(row);
            mMatchStatsLayout.addView(view);
        }
    }

    /**
     * Redraws from the activity's current event without any network request and without changing
     * the visibility of the views.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Event event = mFootballMCActivity
                    .getEventObject();
            if (event != null) {
                mFootballMCActivity.setMatchInfo(mRootView,
                                                 Constant.TYPE_MATCH_STATS);
                setMatchStats(event);
            }
        }
    };

    @Override
    public void onRefreshStarted(View view) {
        // A pull always re-fetches, even when data is cached; when offline the indicator is
        // stopped at once so it does not keep spinning.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(mFootballMCActivity.getFootballMCJsonUrl(),
                            Constant.FOOTBALL_MC_JSON, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    private void showRetryView() {
        mMatchStatsMainView.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mMatchStatsMainView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String data, String reqJsonCode) {
        // Both loading indicators are cleared on every response, whether it came from the first
        // load, a retry or a pull.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();

        if (reqJsonCode.equals(Constant.FOOTBALL_MC_JSON)) {
            // Stores the raw response in the shared DataModel, then checks the activity's match
            // object; when it is non-null, setMatchStatsData takes its render branch instead of
            // requesting again.
            DataModel.getInstance().setFootballMCObject(data);
            if (mFootballMCActivity.getFootballMCObject() != null)
                setMatchStatsData();
            else
                showRetryView();
        } else {
            // Any other request code is treated as a failed load.
            showRetryView();
        }
    }

    @Override
    public void onPause() {
        try {
            // Because the receiver is unregistered here, refresh broadcasts sent while the
            // fragment is paused are not received.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        super.onPause();
    }

    private void setGTMScreenOpenEvent() {
        // mIsMatchLive chooses the live or concluded stats screen name, which is passed both as
        // the screen and as the last argument.
        if (mFootballMCActivity.mIsMatchLive) {
            //push event of live stats page impression
            GTM.pushScreenLoadEvent(
                    getActivity(),
                    Res.string(R.string.gtm_sport_football),
                    Res.string(R.string.gtm_screen_live_stats),
                    mFootballMCActivity.getTournamentName(),
                    mFootballMCActivity.getMatchName(),
                    Res.string(R.string.gtm_screen_live_stats)
            );
        } else {
            //push event of concluded stats page impression
            GTM.pushScreenLoadEvent(
                    getActivity(),
                    Res.string(R.string.gtm_sport_football),
                    Res.string(R.string.gtm_screen_concluded_stats),
                    mFootballMCActivity.getTournamentName(),
                    mFootballMCActivity.getMatchName(),
                    Res.string(R.string.gtm_screen_concluded_stats)
            );
        }
    }
}
