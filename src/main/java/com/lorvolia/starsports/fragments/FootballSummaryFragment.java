/*
 * Shows a football match summary: team line-ups, a two-column goals table, and a sticky-header
 * list of commentary or play-by-play entries. Match data comes from the hosting
 * FootballMCActivity. When the activity has no match object yet, an HTTP request is sent and
 * onRequestComplete renders the view after storing the response in DataModel. setMatchSummaryView
 * builds the play-event id list first and then fills line-ups, goals and commentary in turn.
 * Pull-to-refresh sends the same request, and a broadcast received while resumed redraws from the
 * activity's current event.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorvolia.starsports.adapters.FootballSummaryStickyListAdapter;
import com.lorvolia.starsports.model.ConfigObject.PlayEventIconInfo;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCObject.Commentary;
import com.lorvolia.starsports.model.FootballMCObject.Event;
import com.lorvolia.starsports.model.FootballMCObject.PBP;
import com.lorvolia.starsports.model.FootballMCObject.PeriodDetails;
import com.lorvolia.starsports.model.FootballMCObject.PeriodGoals;
import com.lorvolia.starsports.model.MatchCommentaryAndPBPObject;
import com.lorvolia.starsports.model.MatchGoalsObject;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as its own HTTP callback and pull-to-refresh listener, so the first load and every refresh
 * end in the same onRequestComplete handler.
 */
public class FootballSummaryFragment extends Fragment implements HttpResponseProvider,
        OnRefreshListener {
    /* TAG */
    public static final String TAG = "FootballSummaryFragment";

    /**
     * Kept so the activity's setMatchInfo can fill match header fields inside this view, including
     * from the broadcast receiver.
     */
    private View mRootView;
    /**
     * Set in onAttach only when the host is a FootballMCActivity; every render path reads match
     * data through it.
     */
    private FootballMCActivity mFootballMCActivity;
    private StickyListHeadersListView mCommentaryListView;
    /**
     * Created on the first render and reused afterwards; later renders only swap its data.
     */
    private FootballSummaryStickyListAdapter mMatchSummaryAdapter;
    /**
     * Created empty in initializeViews and wired to the list in setPullToRefreshLayout;
     * onRequestComplete and the offline branch of onRefreshStarted stop its indicator.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    private RelativeLayout mGoalLayout;
    private TableLayout mGoalRowLayout;
    private TextView mTeamALineupTitle, mTeamBLineupTitle, mTeamAPlayerNames, mTeamBPlayerNames;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private ProgressBar mProgressBar;
    /**
     * Play-event ids from the config, kept as strings because play-by-play ids are matched through
     * toString; rebuilt on each full render and reused as-is by the broadcast receiver.
     */
    private ArrayList<String> mPlatEventIdList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type leaves mFootballMCActivity unset.
        if (activity != null && activity instanceof FootballMCActivity) {
            mFootballMCActivity = (FootballMCActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mc_match_summary, container, false);
        mRootView = view;
        // Views are bound before setMatchSummaryData, which may show mProgressBar or render into
        // these views straight away.
        initializeViews(view, inflater);
        setMatchSummaryData();
        setGTMScreenOpenEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mCommentaryListView and mPullToRefreshLayout already exist
        // when the library wraps the view.
        setPullToRefreshLayout(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so broadcasts with this action redraw the
        // summary only while the fragment is resumed.
        getActivity().registerReceiver(mBroadcastReceiver,
                new IntentFilter("Refresh Football MatchCentre"));
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Method to initialize views
     *
     * @param view     Layout view object
     * @param inflater to inflate layout views
     */
    public void initializeViews(View view, LayoutInflater inflater) {
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mCommentaryListView = (StickyListHeadersListView) view
                .findViewById(R.id.sticky_list_match_summary);
        // Add list header and footer view to sticky list view
        mCommentaryListView.addHeaderView(inflater.inflate(
                R.layout.header_mc_match_summary, null));
        // Header and footer are added before the lookups below; ListView's view lookup also
        // searches its header and footer views.
        mCommentaryListView.addFooterView(inflater.inflate(
                R.layout.item_mc_team_linup, null));
        mTeamALineupTitle = (TextView) view.findViewById(R.id.tv_lineup_team_a_title);
        mTeamBLineupTitle = (TextView) view.findViewById(R.id.tv_lineup_team_b_title);
        mTeamAPlayerNames = (TextView) view.findViewById(R.id.tv_lineup_team_a_player_name);
        mTeamBPlayerNames = (TextView) view.findViewById(R.id.tv_lineup_team_b_player_name);
        mGoalLayout = (RelativeLayout) view.findViewById(R.id.rr_match_summary_match_goals);
        mGoalRowLayout = (TableLayout) view.findViewById(R.id.tl_match_summary_goal_table);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        // The listener is an OnSingleClickListener, so the retry action goes through its
        // onSingleClick method.
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_match_summary);
    }

    /**
     * Method to set PullToRefreshLayout
     *
     * @param view Layout view object
     */
    private void setPullToRefreshLayout(View view) {
        // The delegate lets the pull-to-refresh library judge whether the sticky list, which is
        // not a plain ListView, is ready to be pulled.
        final UIUtils.StickyListViewDelegate viewDelegate = new UIUtils.StickyListViewDelegate();
        ViewGroup viewGroup = (ViewGroup) view;
        // Passing this as listener routes each completed pull to onRefreshStarted.
        ActionBarPullToRefresh.from(getActivity())
                // Insert the PullToRefreshLayout into the view group
                .insertLayoutInto(viewGroup)
                // Mark the commentary list as pullable
                .theseChildrenArePullable(mCommentaryListView)
                // Set the view delegate to use for the sticky list view
                .useViewDelegate(StickyListHeadersListView.class, viewDelegate)
                // Set PTR Listener
                .listener(this)
                // Set options and commit the setup to our PullToRefreshLayout
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .setup(mPullToRefreshLayout);
    }

    /**
     * Method to set data from FootballMCObject. If FootballMCObject is not available, an API call is made to get FootballMCObject from server
     */
    private void setMatchSummaryData() {
        // A match object the activity already holds is rendered at once; otherwise the progress
        // bar is shown and rendering waits for onRequestComplete.
        if (mFootballMCActivity.getFootballMCObject() != null) {
            setMatchSummaryView();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The key passed here comes back as requestedJson in onRequestComplete, where it
            // selects the branch that stores the response.
            HttpHandler.get(getFootballMCJsonUrl(), Constant.FOOTBALL_MC_JSON,
                    this);
        }
    }

    /**
     * Method to set view.
     */
    private void setMatchSummaryView() {
        // Rendering is skipped once the activity is gone or finishing, since this also runs from
        // the HTTP callback.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // With no event object nothing is drawn, and any earlier content stays on screen.
            Event event = mFootballMCActivity.getEventObject();
            if (event != null) {
                mFootballMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_SUMMARY);
                // The id list must exist before setCommentaryAdapter, which filters play-by-play
                // entries against it.
                setPlayEventIdList();
                setTeamLineUp(event);
                setMatchGoalsView(event);
                setCommentaryAdapter(event);
            }
        }
    }

    /**
     * Method to set team line ups.
     */
    private void setTeamLineUp(Event event) {
        // Index 0 fills the team A title and index 1 the team B title.
        if (event.teams != null) {
            mTeamALineupTitle.setText(event.teams[0].displayName);
            mTeamBLineupTitle.setText(event.teams[1].displayName);
        }
        String teamALineUp = "";
        String teamBLineUp = "";
        // Line-ups are built only when at least two boxscores exist; each team's names are joined
        // with " , " and no trailing separator, e.g. players A, B, C give "A , B , C".
        if (event.boxscores != null && event.boxscores.length >= 2) {
            for (int i = 0; i < event.boxscores[0].players.length; i++) {
                if (i != event.boxscores[0].players.length - 1) {
                    teamALineUp = teamALineUp.concat(event.boxscores[0].players[i].player.displayName + " , ");
                } else {
                    teamALineUp = teamALineUp.concat(event.boxscores[0].players[i].player.displayName);
                }
            }
            for (int i = 0; i < event.boxscores[1].players.length; i++) {
                if (i != event.boxscores[1].players.length - 1) {
                    teamBLineUp = teamBLineUp.concat(event.boxscores[1].players[i].player.displayName + " , ");
                } else {
                    teamBLineUp = teamBLineUp.concat(event.boxscores[1].players[i].player.displayName);
                }
            }
            // Boxscore order need not match team order: boxscores[0] is compared with each team id
            // to choose the column for each line-up, and when it matches neither team the name
            // views keep their old text.
            if (event.teams != null) {
                if (event.teams[0].teamId.intValue() == event.boxscores[0].teamId.intValue()) {
                    mTeamAPlayerNames.setText(teamALineUp);
                    mTeamBPlayerNames.setText(teamBLineUp);
                } else if (event.teams[1].teamId.intValue() == event.boxscores[0].teamId.intValue()) {
                    mTeamAPlayerNames.setText(teamBLineUp);
                    mTeamBPlayerNames.setText(teamALineUp);
                }
            }
        }
    }

    /**
     * Method to set match goals. Goals are grouped based on team
     */
    private void setMatchGoalsView(Event event) {
        if (event.teams != null) {
            Integer teamAId = event.teams[0].teamId;
            Integer teamBId = event.teams[1].teamId;
            // Goals arrive ordered by descending getTime, and each team list below keeps that
            // order.
            ArrayList<MatchGoalsObject> matchGoalList = getMatchGoalsList(event);
            ArrayList<MatchGoalsObject> teamAGoalList = new ArrayList<MatchGoalsObject>();
            ArrayList<MatchGoalsObject> teamBGoalList = new ArrayList<MatchGoalsObject>();
            // A goal is placed by its teamId; a goal whose id matches neither team is dropped.
            for (MatchGoalsObject goal : matchGoalList) {
                if (goal.teamId.intValue() == teamAId.intValue()) {
                    // Play event 28 is an own goal, credited to the other team
                    if (goal.playEventId.intValue() == 28) {
                        // getMatchGoalsList builds new goal objects on every call, so repeated
                        // renders never stack more than one " (OG)" suffix.
                        goal.playerName = goal.playerName + " (OG)";
                        teamBGoalList.add(goal);
                    } else {
                        teamAGoalList.add(goal);
                    }
                } else if (goal.teamId.intValue() == teamBId.intValue()) {
                    if (goal.playEventId.intValue() == 28) {
                        goal.playerName = goal.playerName + " (OG)";
                        teamAGoalList.add(goal);
                    } else {
                        teamBGoalList.add(goal);
                    }
                }
            }
            // The row count is the longer of the two lists; e.g. 2 goals for team A and 3 for team
            // B give 3 rows, the third filled only on team B's side.
            int maxArraySize;
            if (teamAGoalList.size() > teamBGoalList.size()) {
                maxArraySize = teamAGoalList.size();
            } else {
                maxArraySize = teamBGoalList.size();
            }
            // The table is shown and cleared only when there is at least one goal, so old rows are
            // removed before new ones are appended.
            if (maxArraySize > 0) {
                mGoalLayout.setVisibility(View.VISIBLE);
                mGoalRowLayout.removeAllViews();
            }
            for (int i = 0; i < maxArraySize; i++) {
                addGoalRow(i, teamAGoalList, teamBGoalList);
            }
        }
    }

    /**
     * Method to add goal row
     *
     * @param index:       Goal list position
     * @param teamAGoalList: Team A goal list (ArrayList<MatchGoalsObject>)
     * @param teamBGoalList: Team B goal list (ArrayList<MatchGoalsObject>)
     */
    private void addGoalRow(int index, ArrayList<MatchGoalsObject> teamAGoalList,
                            ArrayList<MatchGoalsObject> teamBGoalList) {
        RelativeLayout row = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_mc_goal_or_points, null);
        TextView teamAPlayerName = (TextView) row.findViewById(R.id.tv_goal_or_points_team_a_player_name);
        TextView teamAGoalTime = (TextView) row.findViewById(R.id.tv_team_a_goal_or_points_time);
        TextView teamBPlayerName = (TextView) row.findViewById(R.id.tv_goal_or_points_team_b_player_name);
        TextView teamBGoalTime = (TextView) row.findViewById(R.id.tv_team_b_goal_or_points_time);
        // The index checks let the shorter list leave its side of the row unfilled; the time is
        // the minutes followed by an apostrophe, e.g. 67 becomes 67'.
        if (index < teamAGoalList.size()) {
            teamAPlayerName.setText(teamAGoalList.get(index).playerName);
            teamAGoalTime.setText(teamAGoalList.get(index).minutes + "'");
        }
        if (index < teamBGoalList.size()) {
            teamBPlayerName.setText(teamBGoalList.get(index).playerName);
            teamBGoalTime.setText(teamBGoalList.get(index).minutes + "'");
        }
        RelativeLayout dividerRow = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_mc_divider, null);
        // Each goal row is followed by a divider row, so the table holds two children per index.
        mGoalRowLayout.addView(row);
        mGoalRowLayout.addView(dividerRow);
    }

    /**
     * Method to set sticky list header and commentary
     *
     * @param event
     */
    private void setCommentaryAdapter(Event event) {
        // Later renders keep the list's existing adapter and only replace its commentary data.
        if (mMatchSummaryAdapter != null) {
            mMatchSummaryAdapter.updateMatchCommentary(getMatchCommentaryList(event));
        } else {
            mMatchSummaryAdapter = new FootballSummaryStickyListAdapter(getActivity(), getMatchCommentaryList(event));
            mCommentaryListView.setAdapter(mMatchSummaryAdapter);
        }
    }

    /**
     * Method to set play event id list.
     */
    private void setPlayEventIdList() {
        // A new list on every call, so ids from an earlier config do not linger; it stays empty
        // when the config object is null.
        mPlatEventIdList = new ArrayList<String>();
        if (mFootballMCActivity.getConfigObject() != null) {
            for (PlayEventIconInfo item : mFootballMCActivity.getMatchCentreInfo().playEventIconInfo) {
                mPlatEventIdList.add(item.id);
            }
        }
    }

    /**
     * Method to get Commentary. Either commentary or PBP, whichever is available, is reversed and returned
     *
     * @param event
     * @return ArrayList<MatchCommentaryAndPBPObject> :  MatchCommentary and PBP list
     */
    private ArrayList<MatchCommentaryAndPBPObject> getMatchCommentaryList(Event event) {
        ArrayList<MatchCommentaryAndPBPObject> commentaryList = new ArrayList<MatchCommentaryAndPBPObject>();
        // Commentary wins whenever it has entries; play-by-play is used only when commentary is
        // null or empty, and only events whose id appears in mPlatEventIdList are kept.
        if (event.commentary != null && event.commentary.length > 0) {
            for (Commentary commentary : event.commentary) {
                commentaryList.add(getCommentary(commentary));
            }
        } else if (event.pbp != null && event.pbp.length > 0) {
            for (PBP pbp : event.pbp) {
                if (mPlatEventIdList.contains(pbp.playEvent.playEventId.toString())) {
                    commentaryList.add(getPBP(pbp));
                }
            }

        }
        // Reversing puts the last entry of the source array at the top of the list; with neither
        // source present the list is empty.
        Collections.reverse(commentaryList);
        return commentaryList;
    }

    /**
     * Method to get Play by Play. Values are stored in MatchCommentaryAndPBPObject and returned from this method
     *
     * @param pbp
     * @return MatchCommentaryAndPBPObject : Object to store commentary and PBP data
     */
    private MatchCommentaryAndPBPObject getPBP(PBP pbp) {
        // The play text goes into the same commentary field that getCommentary fills from
        // commentary text, so the adapter reads one field for both sources.
        MatchCommentaryAndPBPObject object = new MatchCommentaryAndPBPObject();
        object.period = pbp.period;
        object.sequenceNumber = pbp.sequenceNumber;
        object.minutes = pbp.time.minutes;
        object.seconds = pbp.time.seconds;
        object.additionalMinutes = pbp.time.additionalMinutes;
        object.playEventId = pbp.playEvent.playEventId;
        object.playEventName = pbp.playEvent.name;
        object.commentary = pbp.playText;
        return object;
    }

    /**
     * Method to get Commentary. Values are stored in MatchCommentaryAndPBPObject and returned from this method
     *
     * @param commentaries
     * @return MatchCommentaryAndPBPObject: Object to store commentary and PBP data
     */
    private MatchCommentaryAndPBPObject getCommentary(Commentary commentaries) {
        // Unlike rows from getPBP, commentary rows carry a headline but no play-event id or name.
        MatchCommentaryAndPBPObject object = new MatchCommentaryAndPBPObject();
        object.period = commentaries.period;
        object.sequenceNumber = commentaries.sequenceNumber;
        object.minutes = commentaries.time.minutes;
        object.seconds = commentaries.time.seconds;
        object.additionalMinutes = commentaries.time.additionalMinutes;
        object.headline = commentaries.headline;
        object.commentary = commentaries.text;
        return object;
    }

    /**
     * Method to get goal list sorted by time.
     *
     * @param event
     * @return ArrayList<MatchGoalsObject>: Sorted goal list
     */
    private ArrayList<MatchGoalsObject> getMatchGoalsList(Event event) {
        // Goals from every period that has any are flattened into one list before sorting.
        ArrayList<MatchGoalsObject> goalsList = new ArrayList<MatchGoalsObject>();
        if (event.periodDetails != null) {
            for (PeriodDetails details : event.periodDetails) {
                if (details.goals != null) {
                    for (PeriodGoals periodGoals : details.goals) {
                        MatchGoalsObject goalObject = getGoalDetail(periodGoals);
                        goalsList.add(goalObject);
                    }
                }
            }
        }
        // Sort Goal List by Time (Large to Small)
        Collections.sort(goalsList, new GoalTimeComparator());
        return goalsList;
    }

    /**
     * Comparator to sort goal list based on time.
     */
    private class GoalTimeComparator implements Comparator<MatchGoalsObject> {
        @Override
        public int compare(MatchGoalsObject leftGoal, MatchGoalsObject rightGoal) {
            // Subtracting left from right orders by descending getTime: for goals at 45 and 10,
            // compare(10-goal, 45-goal) returns 35, which is positive, so the 45 goal sorts first.
            return rightGoal.getTime() - leftGoal.getTime();
        }
    }

    /**
     * Method to get goal details.
     *
     * @param periodGoals
     * @return MatchGoalsObject : Object to store goal info
     */
    private MatchGoalsObject getGoalDetail(PeriodGoals periodGoals) {
        // Copies team, event, player and time fields out of the nested period-goal structure into
        // one flat object.
        MatchGoalsObject goalObject = new MatchGoalsObject();
        goalObject.teamId = periodGoals.team.teamId;
        goalObject.playEventId = periodGoals.playEvent.playEventId;
        goalObject.playerId = periodGoals.player.playerId;
        goalObject.playerName = periodGoals.player.displayName;
        goalObject.minutes = periodGoals.time.minutes;
        goalObject.seconds = periodGoals.time.seconds;
        goalObject.additionalMinutes = periodGoals.time.additionalMinutes;
        return goalObject;
    }

    /**
     * Method to get football match centre url
     *
     * @return String: Football MC json request url
     */
    private String getFootballMCJsonUrl() {
        // Stays null when no FootballMCActivity is attached.
        String url = null;
        if (mFootballMCActivity != null) {
            url = mFootballMCActivity.getFootballMCJsonUrl();
        }
        return url;
    }

    /**
     * Method that listens pull to refresh updates
     */
    @Override
    public void onRefreshStarted(View view) {
        // Offline, no request is sent and onRequestComplete will not run, so the refresh indicator
        // is stopped here and a no-network dialog is shown instead.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getFootballMCJsonUrl(), Constant.FOOTBALL_MC_JSON,
                    this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * Method to show retry button
     */
    private void showRetryView() {
        // The list is made INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the retry view shows.
        mCommentaryListView.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    /**
     * Method to hide retry button
     */
    private void hideRetryView() {
        mCommentaryListView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    /**
     * Retry button click listener
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View arg0) {
            // Retry restores the list first, then reruns the initial load path, which renders held
            // data or sends a new request.
            hideRetryView();
            setMatchSummaryData();
        }
    };

    /**
     * Callback after completing Http request
     *
     * @param result:        Json response
     * @param requestedJson: Key of the requested json
     */
    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Both indicators are reset on every response, because this callback serves the first load
        // and pull-to-refresh alike.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (requestedJson.equals(Constant.FOOTBALL_MC_JSON)) {
            // The response is handed to DataModel; if DataModel then holds no object, the retry
            // view is shown, as it also is for a response under any other key.
            DataModel.getInstance().setFootballMCObject(result);
            if (DataModel.getInstance().getFootballMCObject() != null) {
                setMatchSummaryView();
            } else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
    }

    @Override
    public void onPause() {
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            // Unregistering can throw when the receiver was never registered; the error is only
            // logged so pausing continues.
            Log.d(TAG, e.getMessage());
        }
        super.onPause();
    }

    /**
     * Broadcast receiver to receive broadcast messages
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the activity's current event without rebuilding the play-event id list,
            // so play-by-play is filtered with the list from the last full render.
            Event event = mFootballMCActivity.getEventObject();
            if (event != null) {
                mFootballMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_SUMMARY);
                setTeamLineUp(event);
                setMatchGoalsView(event);
                setCommentaryAdapter(event);
            }
        }
    };

    /**
     * Chooses the live or concluded summary screen name from the activity's mIsMatchLive flag and
     * passes that name for both screen arguments of the GTM screen-load event.
     */
    private void setGTMScreenOpenEvent() {
        if(mFootballMCActivity.mIsMatchLive)
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_football), Res.string(R.string.gtm_screen_football_live_summary), "", "", Res.string(R.string.gtm_screen_football_live_summary));
        else
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_football), Res.string(R.string.gtm_screen_football_concluded_summary), "", "", Res.string(R.string.gtm_screen_football_concluded_summary));
    }
}
