/*
 * Shows side-by-side kabaddi team statistics for one match. The match data is read through the
 * host KabaddiMCActivity. If the host has none, setMatchStatsData fetches it when online, and
 * onRequestComplete stores the response in DataModel and runs setMatchStatsData again, which then
 * renders. The rows come from an ordered config map of stat keys to display labels, and
 * getTeamStatsFieldValue turns each key into a field of each team's stats. While the fragment is
 * resumed, a broadcast receiver redraws the match info and stats on a refresh intent without a
 * network call.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMCObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.LinkedHashMap;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class KabaddiStatsFragment extends Fragment implements HttpResponseProvider, OnRefreshListener {

    public static final String TAG = "KabaddiStatsFragment";
    private KabaddiMCActivity mKabaddiMCActivity;
    /**
     * Kept so that the broadcast receiver, which has no view of its own, can pass the root view to
     * the host's setMatchInfo.
     */
    private View mRootView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ProgressBar mProgressBar;

    private ScrollView mMatchStatsMainView;
    private TableLayout mMatchStatsLayout;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
        // The field is set only for a KabaddiMCActivity host; later calls such as
        // setMatchStatsData dereference it without a check.
        if (activity != null && activity instanceof KabaddiMCActivity) {
            mKabaddiMCActivity = (KabaddiMCActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mc_match_stats, container, false);
        mRootView = rootView;
        initializeViews(rootView);
        // The data load starts before pull-to-refresh is wired in onViewCreated, and the analytics
        // event follows.
        setMatchStatsData();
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
        // The receiver is registered on every resume and unregistered on pause.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("Refresh Kabaddi MatchCentre"));
        super.onResume();
    }

    private void initializeViews(View v) {
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mMatchStatsMainView = (ScrollView) v.findViewById(R.id.sv_match_stats);
        mMatchStatsLayout = (TableLayout) v.findViewById(R.id.tl_match_stats);
        mRetryView = (RelativeLayout) v.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) v.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar_match_stats);
    }

    /**
     * Same wiring as the standings screen: the root view is wrapped, only the stats scroll view is
     * pullable, and refresh gestures go to onRefreshStarted.
     */
    private void setPullToRefreshLayout(View rootView) {
        ViewGroup listView = (ViewGroup) rootView;
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(listView)
                .theseChildrenArePullable(new View[]{mMatchStatsMainView})
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .listener(KabaddiStatsFragment.this)
                .setup(mPullToRefreshLayout);
    }

    private void setMatchStatsData() {
        // When the host has no match data and the device is offline, only the no-network dialog
        // appears; no retry view is shown and nothing is requested.
        if (mKabaddiMCActivity.getKabaddiMCObject() == null) {
            if (Network.isConnected(getActivity())) {
                // The progress bar is shown only for this initial fetch; onRequestComplete hides
                // it.
                mProgressBar.setVisibility(View.VISIBLE);
                HttpHandler.get(mKabaddiMCActivity.getKabaddiMCJsonUrl(), Constant.KABADDI_MC_JSON, this);
            } else {
                UIUtils.showNoNetworkDialog(getActivity());
            }
        } else {
            // Also reached after a successful fetch, because onRequestComplete calls
            // setMatchStatsData again.
            setMatchStatsView();
        }
    }

    private void setMatchStatsView() {
        // Guards the network-callback path against drawing into an activity that is gone or
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mMatchStatsMainView.setVisibility(View.VISIBLE);

        // The host fills the shared match header inside this fragment's root view, using the
        // match-stats type.
        mKabaddiMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_STATS);
        setMatchStats();
    }

    private void setMatchStats() {
        // At least two teams are needed, and only the first two are shown, as columns A and B.
        KabaddiMCObject.KabaddiTeam[] team = mKabaddiMCActivity.getKabaddiTeamsObject();
        if (team == null || team.length < 2) {
            return;
        }
        // The table is cleared before the per-team null check, so a null team leaves the table
        // empty.
        mMatchStatsLayout.removeAllViews();
        if (team[0] != null && team[1] != null) {
              // Rows follow the key order of the LinkedHashMap, and each map value is the label
              // shown. For example, a map of points then raids gives a points row above a raids
              // row.
              for (String statItem : getTeamStatsMap().keySet()) {
                  addMatchStatsTableRow(getTeamStatsMap().get(statItem),
                          getTeamStatsFieldValue(team[0], statItem),
                          getTeamStatsFieldValue(team[1], statItem));
              }
        }
    }
    private LinkedHashMap<String, String> getTeamStatsMap() {
        return Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.mcStatsInfo;
    }

    /**
     * The key is compared, ignoring case, with resource strings. A key matching
     * kabaddi_stats_raids returns raid_points.total as text. A key matching none of the six
     * returns "", so its row shows empty values.
     */
    private String getTeamStatsFieldValue(KabaddiMCObject.KabaddiTeam kabaddiTeam, String statKey) {
        String teamStatsValue = "";
        if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_points))) {
            teamStatsValue = kabaddiTeam.stats.points.total.toString();
        } else if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_raids))) {
            teamStatsValue = kabaddiTeam.stats.points.raid_points.total.toString();
        } else if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_tackles))) {
            teamStatsValue = kabaddiTeam.stats.points.tackle_points.total.toString();
        } else if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_allOuts))) {
            teamStatsValue = kabaddiTeam.stats.points.all_out.toString();
        } else if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_extras))) {
            teamStatsValue = kabaddiTeam.stats.points.extras.toString();
        } else if (statKey.equalsIgnoreCase(Res.string(R.string.kabaddi_stats_declare))) {
            teamStatsValue = kabaddiTeam.stats.points.declare.toString();
        }
        return (teamStatsValue);
    }

    /**
     * Adds one label row with both team values, then a thin full-width divider, so each stat adds
     * two children to the table.
     */
    private void addMatchStatsTableRow(String matchStatItem, String teamAData, String teamBData) {
        TableRow tbrow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.item_mc_match_stat, mMatchStatsLayout, false);
        TextView mTeamATextView = (TextView) tbrow.findViewById(R.id.tv_match_stat_team_a_value);
        TextView mTeamBTextView = (TextView) tbrow.findViewById(R.id.tv_match_stat_team_b_value);
        TextView mMatchStatItem = (TextView) tbrow.findViewById(R.id.tv_match_stat_item);
        mMatchStatItem.setText(matchStatItem);
        mTeamATextView.setText(teamAData);
        mTeamBTextView.setText(teamBData);
        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(getResources().getColor(R.color.white_15_alpha));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getActivity().getResources().getDimension(R.dimen.p_1_t_1));
        dividerView.setLayoutParams(params);
        mMatchStatsLayout.addView(tbrow);
        mMatchStatsLayout.addView(dividerView);
    }

    /**
     * A refresh always requests the match JSON again. When offline, the indicator is stopped at
     * once and the no-network dialog is shown.
     */
    @Override
    public void onRefreshStarted(View view) {
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(mKabaddiMCActivity.getKabaddiMCJsonUrl(), Constant.KABADDI_MC_JSON, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * Retry restores the stats view, then repeats the normal load, which renders straight away if
     * the host now has data.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View arg0) {
            hideRetryView();
            setMatchStatsData();
        }
    };

    /**
     * INVISIBLE hides the stats but keeps their layout space.
     */
    private void showRetryView() {
        mMatchStatsMainView.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mMatchStatsMainView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String response, String requestedJson) {
        // Both indicators are cleared on every response, because the same callback serves the
        // initial load and pull-to-refresh.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (requestedJson.equals(Constant.KABADDI_MC_JSON)) {
            DataModel.getInstance().setKabaddiMCObject(response);
            // Success is judged through the host's getKabaddiMCObject, not DataModel. When it is
            // non-null, setMatchStatsData takes its render branch instead of fetching again.
            if (mKabaddiMCActivity.getKabaddiMCObject() != null) {
                setMatchStatsData();
            } else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
    }

    /**
     * Redraws the match header and stats from data the host already has, without any network call.
     * It receives broadcasts only between onResume and onPause.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mKabaddiMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_STATS);
            setMatchStats();
        }
    };

    @Override
    public void onPause() {
        // Unregistering throws if the receiver was never registered or getActivity is null; the
        // exception is only logged so pausing proceeds.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
            Log.d(TAG, e.getMessage());
        }
        super.onPause();
    }

    /**
     * Picks the live or concluded stats screen name from the host's match state, and passes the
     * same name in both screen arguments of the event.
     */
    private void setGTMScreenOpenEvent() {
        if (mKabaddiMCActivity.mIsMatchLive) {
            GTM.pushScreenLoadEvent(getActivity(),
                    Res.string(R.string.gtm_sport_kabaddi),
                    Res.string(R.string.gtm_screen_live_stats),
                    mKabaddiMCActivity.getTournamentName(),
                    mKabaddiMCActivity.getMatchName(),
                    Res.string(R.string.gtm_screen_live_stats));
        } else {
            GTM.pushScreenLoadEvent(getActivity(),
                    Res.string(R.string.gtm_sport_kabaddi),
                    Res.string(R.string.gtm_screen_concluded_stats),
                    mKabaddiMCActivity.getTournamentName(),
                    mKabaddiMCActivity.getMatchName(),
                    Res.string(R.string.gtm_screen_concluded_stats));
        }
    }
}
