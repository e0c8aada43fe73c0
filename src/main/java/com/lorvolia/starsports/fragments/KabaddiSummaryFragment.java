/*
 * Builds a kabaddi match summary screen: team lineups, a table of top raiders and defenders with
 * their point totals, and a sticky-header commentary list. Team, event and config data are read
 * from the hosting KabaddiMCActivity. If the activity has no match object yet, the fragment
 * requests the match JSON through HttpHandler, and onRequestComplete stores the result in
 * DataModel and then draws the views or shows a retry panel. Pull-to-refresh sends the same
 * request again. While the fragment is resumed, a broadcast receiver redraws the lineup, points
 * table and commentary from the activity's current data.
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

import com.lorvolia.starsports.adapters.KabaddiSummaryStickyListAdapter;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMCObject.Event;
import com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam;
import com.lorvolia.starsports.model.KabaddiMCObject.Squad;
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

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * HttpResponseProvider lets HttpHandler call back onRequestComplete, and OnRefreshListener lets
 * the pull gesture call onRefreshStarted.
 */
public class KabaddiSummaryFragment extends Fragment implements HttpResponseProvider, OnRefreshListener{

	public static final String TAG = "KabaddiSummaryFragment";

	private View mRootView;
	private StickyListHeadersListView mCommentaryListView;	
	private TextView mTeamAPlayerNames, mTeamBPlayerNames;
	private TextView mTeamALineupTitle, mTeamBLineupTitle;
	private RelativeLayout mGoalLayout, mGoalImgIconLayout;
	private TableLayout mGoalRowLayout;
	/**
	 * Set only in onAttach, and only when the host is a KabaddiMCActivity; otherwise it stays
	 * null.
	 */
	private KabaddiMCActivity mKabaddiMCActivity;
	/**
	 * Created in initializeViews and handed to the library's setup call; setRefreshComplete is
	 * called on it after every response and when the device is offline.
	 */
	private PullToRefreshLayout mPullToRefreshLayout;
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	private ProgressBar mProgressBar;
	/**
	 * Created on the first draw; later redraws pass a new event list to the same adapter instead
	 * of replacing it.
	 */
	private KabaddiSummaryStickyListAdapter mMatchSummaryAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		if(activity!=null && activity instanceof KabaddiMCActivity){
			mKabaddiMCActivity = (KabaddiMCActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mc_match_summary, container, false);
		mRootView = view;
		initializeViews(view, inflater);
		setMatchSummaryData();		
		setGTMScreenOpenEvent();
		return view;
	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		super.onViewCreated(view, savedInstanceState);
		// Pull-to-refresh is set up here because it inserts its own layout into the root view
		// group, which exists only after onCreateView has returned it.
		setPullToRefreshLayout(view);
	}

	@Override
	public void onStart() {		
		super.onStart();
	}

	@Override
	public void onResume() {	
		// Each resume registers the receiver and onPause unregisters it, so broadcast redraws
		// happen only while the fragment is resumed.
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("Refresh Kabaddi MatchCentre"));									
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

	public void initializeViews(View view, LayoutInflater inflater) {
		// Created here so it exists both for the setup in onViewCreated and for any later
		// setRefreshComplete call.
		mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
		mCommentaryListView = (StickyListHeadersListView) view.findViewById(R.id.sticky_list_match_summary);        
		mCommentaryListView.addHeaderView(inflater.inflate(R.layout.header_mc_match_summary, null));
		mCommentaryListView.addFooterView(inflater.inflate(R.layout.item_mc_team_linup, null));
		mTeamALineupTitle = (TextView) view.findViewById(R.id.tv_lineup_team_a_title);
		mTeamBLineupTitle = (TextView) view.findViewById(R.id.tv_lineup_team_b_title);
		mTeamAPlayerNames = (TextView) view.findViewById(R.id.tv_lineup_team_a_player_name);
		mTeamBPlayerNames = (TextView) view.findViewById(R.id.tv_lineup_team_b_player_name);
		mGoalLayout = (RelativeLayout) view.findViewById(R.id.rr_match_summary_match_goals);
		mGoalImgIconLayout = (RelativeLayout) view.findViewById(R.id.rl_goals_icon);	
		mGoalRowLayout = (TableLayout) view.findViewById(R.id.tl_match_summary_goal_table);		
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		// A retry click hides the retry panel and runs the load path again from
		// setMatchSummaryData.
		mRetryBtn.setOnClickListener(mRetryBtnClick);		
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_match_summary);		
	}

	private void setPullToRefreshLayout(View view) {
		UIUtils.StickyListViewDelegate stickyListViewDelegate = new UIUtils.StickyListViewDelegate();
		ViewGroup viewGroup = (ViewGroup) view;
		// Only the commentary list starts a pull, and the StickyListViewDelegate lets the library
		// judge the sticky list's scroll position.
		ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
		.theseChildrenArePullable(new View[] {mCommentaryListView})
		.useViewDelegate(StickyListHeadersListView.class, stickyListViewDelegate)
		.listener(this)
		.options(UIUtils.getPullToRefreshOptions(getActivity()))
		.setup(mPullToRefreshLayout);
	}

	private void setMatchSummaryData(){		
		// If the activity already holds match data, the views are drawn at once with no request;
		// otherwise the progress bar shows and onRequestComplete finishes the work.
		if(mKabaddiMCActivity.getKabaddiMCObject()!=null){		
			setMatchSummaryView();
		}
		else{		 
			mProgressBar.setVisibility(View.VISIBLE);
			HttpHandler.get(getKabaddiMCJsonUrl(), Constant.KABADDI_MC_JSON, this);
		}
	}

	private void setMatchSummaryView(){
		// Needed because this also runs from the network callback, which can arrive after the
		// activity has started finishing.
		if(getActivity() ==null || getActivity().isFinishing()){
			return;
		}    	    	
		// The steps run in a fixed order: match info, then lineups, then the points table, then
		// commentary. The broadcast receiver repeats the same four steps.
		mKabaddiMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_SUMMARY);
		setTeamLineUp();
		setMatchPointsView();
		setCommentaryAdapter();		
	}

	private void setTeamLineUp(){
		KabaddiTeam[] teams = mKabaddiMCActivity.getKabaddiTeamsObject();
		if(teams!=null){			
			// Precondition: teams has at least two entries; the first is shown as team A and the
			// second as team B.
			mTeamALineupTitle.setText(teams[0].name);
			mTeamBLineupTitle.setText(teams[1].name);    	
			String teamALineUp="";
			String teamBLineUp="";
			if(teams.length>=2 && teams[0].squad!=null && teams[1].squad!=null){        		
				// Joins the names with " , " but adds nothing after the last one, so P1, P2, P3
				// gives "P1 , P2 , P3". An empty squad gives "".
				for(int i=0;i<teams[0].squad.length;i++){
					if(i!=teams[0].squad.length-1){
						teamALineUp = teamALineUp.concat(teams[0].squad[i].name+" , ");
					}
					else{
						teamALineUp = teamALineUp.concat(teams[0].squad[i].name);
					}
				}

				for(int i=0;i<teams[1].squad.length;i++){
					if(i!=teams[1].squad.length-1){
						teamBLineUp = teamBLineUp.concat(teams[1].squad[i].name+" , ");
					}
					else{
						teamBLineUp = teamBLineUp.concat(teams[1].squad[i].name);
					}
				}
				// The lineups are set only when both squads are non-null; otherwise the old text
				// stays.
				mTeamAPlayerNames.setText(teamALineUp);
				mTeamBPlayerNames.setText(teamBLineUp);
			}
		}
	}

	private void setMatchPointsView(){    	
		KabaddiTeam[] teams = mKabaddiMCActivity.getKabaddiTeamsObject();
		int rowRaidersCount=0,rowDefendersCount=0;

		if (teams==null) {
			return;
		}

		// Teams A and B are identified by the ids of the first two entries. Any other entry whose
		// id matches one of these adds its players to that side, and any other entry is ignored.
		Integer teamAId = teams[0].id;
		Integer teamBId = teams[1].id;        

		ArrayList<Squad> teamATopRaidersList = new ArrayList<Squad>();
		ArrayList<Squad> teamATopDefendersList = new ArrayList<Squad>();
		ArrayList<Squad> teamBTopRaidersList = new ArrayList<Squad>();
		ArrayList<Squad> teamBTopDefendersList = new ArrayList<Squad>();

		for (KabaddiTeam team : teams) {			
			if (team.squad==null) continue;
			for (Squad squadPlayer: team.squad) {				
				if (team.id.intValue() == teamAId.intValue()) {					
					// A null flag counts as false. A player flagged as both raider and defender is
					// listed only as a raider, because of the else-if.
					if (squadPlayer.top_raider!=null && squadPlayer.top_raider) {
						teamATopRaidersList.add(squadPlayer);
					} else if (squadPlayer.top_defender!=null && squadPlayer.top_defender) {
						teamATopDefendersList.add(squadPlayer);
					}
				} else if (team.id.intValue() == teamBId.intValue()){					
					if (squadPlayer.top_raider!=null && squadPlayer.top_raider) {
						teamBTopRaidersList.add(squadPlayer);
					} else if (squadPlayer.top_defender!=null && squadPlayer.top_defender) {
						teamBTopDefendersList.add(squadPlayer);
					}
				}				
			}						 
		}

		// The row count is the larger of the two lists, so row i pairs the i-th player of each
		// team. With 3 team A raiders and 1 team B raider, there are 3 rows, and rows 1 and 2 have
		// blank team B cells.
		rowRaidersCount = (teamATopRaidersList.size() > teamBTopRaidersList.size())?teamATopRaidersList.size():teamBTopRaidersList.size();
		rowDefendersCount = (teamATopDefendersList.size() > teamBTopDefendersList.size())?teamATopDefendersList.size():teamBTopDefendersList.size();

		// The table is cleared only when there is something to show. If both counts are 0, the
		// earlier rows and the icon's visibility stay as they were.
		if(rowRaidersCount>0 || rowDefendersCount>0){
			mGoalLayout.setVisibility(View.VISIBLE);
			mGoalImgIconLayout.setVisibility(View.GONE);
			mGoalRowLayout.removeAllViews();
		}

		// The raider section is built before the defender section; the call with i == 0 in each
		// section adds that section's title first.
		for (int i = 0; i < rowRaidersCount; i++) {
			addPointsRow(i, Res.string(R.string.kabaddi_summary_top_raiders), teamATopRaidersList, teamBTopRaidersList);	
		}

		for (int i = 0; i < rowDefendersCount; i++) {
			addPointsRow(i, Res.string(R.string.kabaddi_summary_top_defenders), teamATopDefendersList, teamBTopDefendersList);				
		}

	}

	/**
	 * Appends to mGoalRowLayout the section title (only when i is 0), then one row for player i of
	 * each team, then usually a divider.
	 */
	private void addPointsRow(int i, String dividerTitle, ArrayList<Squad> teamAPointsList, ArrayList<Squad> teamBPointsList) {

		if (i == 0) {
			RelativeLayout top_view = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.include_top_raiders_or_defenders, null);
			TextView tvRaiders_or_defenders = (TextView) top_view.findViewById(R.id.tv_points_team_raiders_or_defenders);
			tvRaiders_or_defenders.setText(dividerTitle);
			mGoalRowLayout.addView(top_view);
		}	

		RelativeLayout row = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_mc_goal_or_points, null);
		TextView teamAPlayerName = (TextView) row.findViewById(R.id.tv_goal_or_points_team_a_player_name);
		TextView teamAGoalTime = (TextView) row.findViewById(R.id.tv_team_a_goal_or_points_time);
		TextView teamBPlayerName = (TextView) row.findViewById(R.id.tv_goal_or_points_team_b_player_name);
		TextView teamBGoalTime = (TextView) row.findViewById(R.id.tv_team_b_goal_or_points_time);

		if (i<teamAPointsList.size()) {
			teamAPlayerName.setText(teamAPointsList.get(i).name);
			// The player's points total fills the time column of the shared goal/points row
			// layout.
			teamAGoalTime.setText(teamAPointsList.get(i).points.total.toString());
		}

		if (i<teamBPointsList.size()) {
			teamBPlayerName.setText(teamBPointsList.get(i).name);	    	    	
			teamBGoalTime.setText(teamBPointsList.get(i).points.total.toString());
		}

		RelativeLayout dividerRow = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_mc_divider, null);		

		mGoalRowLayout.addView(row);

		// In the raider section, the divider is left out after the row whose index equals team A's
		// list size minus 1. With 2 team A raiders and 3 team B raiders, dividers follow rows 0
		// and 2 but not row 1. Every defender row gets a divider.
		if (dividerTitle.equalsIgnoreCase(Res.string(R.string.kabaddi_summary_top_raiders))) {
			if (i!=teamAPointsList.size()-1) {
				mGoalRowLayout.addView(dividerRow);			
			}
		} else {
			mGoalRowLayout.addView(dividerRow);			
		}
	}    

	private void setCommentaryAdapter(){    	
		if(mMatchSummaryAdapter!=null){    		
			mMatchSummaryAdapter.updateMatchCommentary(getMatchCommentaryList());
		}else{        	
			mMatchSummaryAdapter = new KabaddiSummaryStickyListAdapter(getActivity(), getMatchCommentaryList());
			mCommentaryListView.setAdapter(mMatchSummaryAdapter);
		}
	}

	// Keeps only events with a configured icon, newest first
	private ArrayList<Event> getMatchCommentaryList(){    	
		// An empty list is returned when there are no events, so the adapter still receives a
		// non-null list.
		ArrayList<Event> commentaryList = new ArrayList<Event>();
		Event[] eventArray = mKabaddiMCActivity.getKabaddiEventsObject();
		if(eventArray!=null && eventArray.length>0){    		
			for(Event event : eventArray){
				if(isEventIdExist(event.event_id)){				
					commentaryList.add(getCommentary(event));
				}
			}
		}               
		// Reversing puts the last element of the activity's array first in the list.
		Collections.reverse(commentaryList);
		return commentaryList;
	}

	private Event getCommentary(Event event){
		// Copies the listed fields into a new Event, so the list holds fresh objects. Any Event
		// field not copied here keeps its default value.
		Event eventObj = new Event();
		eventObj.event_no = event.event_no;
		eventObj.event = event.event;
		eventObj.event_id = event.event_id;
		eventObj.event_text = event.event_text;
		eventObj.raider_id = event.raider_id;
		eventObj.raiding_team_id = event.raiding_team_id;
		eventObj.defender_id = event.defender_id;
		eventObj.defending_team_id = event.defending_team_id;
		eventObj.raid_points = event.raid_points;
		eventObj.defending_points = event.defending_points;
		eventObj.team_id = event.team_id;
		eventObj.player_id = event.player_id;
		eventObj.substituted_by = event.substituted_by;
		eventObj.points = event.points;
		eventObj.reason = event.reason;
		eventObj.reason_id = event.reason_id;
		eventObj.clock = event.clock;
		eventObj.score = event.score;
		return eventObj;
	}   
	
	private Boolean isEventIdExist(Integer eventId){
		Boolean bool = false;
		// Compares each configured icon id, ignoring case, with the decimal text of eventId. The
		// scan does not stop at a match, so it runs once per icon for every event.
		for(ConfigObject.PlayEventIconInfo item: mKabaddiMCActivity.getMatchCentreInfo().playEventIconInfo){
			if(item.id.equalsIgnoreCase(eventId.toString())){
				bool = true;
			}
		}
		return bool;
	}

	private String getKabaddiMCJsonUrl(){
		// Returns null when no KabaddiMCActivity is attached; the value goes straight to
		// HttpHandler.get.
		String matchCentreUrl = null;
		if(mKabaddiMCActivity!=null){
			matchCentreUrl = mKabaddiMCActivity.getKabaddiMCJsonUrl();
		}
		return matchCentreUrl;
	}	

	@Override
	public void onRefreshStarted(View view) {
		// When offline, no request is sent: the refresh indicator stops at once and the no-network
		// dialog is shown.
		if(Network.isConnected(getActivity())){
			HttpHandler.get(getKabaddiMCJsonUrl(), Constant.KABADDI_MC_JSON, this);
		}else{
			mPullToRefreshLayout.setRefreshComplete();
			UIUtils.showNoNetworkDialog(getActivity());
		}		
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {	
			// Runs the same redraw steps as setMatchSummaryView, but without its check for a
			// finishing activity.
			mKabaddiMCActivity.setMatchInfo(mRootView, Constant.TYPE_MATCH_SUMMARY);
			setTeamLineUp();
			setMatchPointsView();
			setCommentaryAdapter();	
		}
	};

	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {		
		@Override
		public void onSingleClick(View arg0) {
			hideRetryView();			
			setMatchSummaryData();
		}
	};

	private void showRetryView(){
		// INVISIBLE, unlike GONE, keeps the list's space in the layout while it is hidden.
		mCommentaryListView.setVisibility(View.INVISIBLE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	private void hideRetryView(){
		mCommentaryListView.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestComplete(String result, String requestedJson) {
		// Both loading indicators are stopped first, for every response, whether it succeeds or
		// not.
		mProgressBar.setVisibility(View.GONE);
		mPullToRefreshLayout.setRefreshComplete();		
		// requestedJson is the tag that was passed to HttpHandler.get; this fragment only sends
		// KABADDI_MC_JSON. If storing the result leaves no match object, the retry panel appears.
		if(requestedJson.equals(Constant.KABADDI_MC_JSON)){	
			DataModel.getInstance().setKabaddiMCObject(result);
			if(DataModel.getInstance().getKabaddiMCObject()!=null){
				setMatchSummaryView();
			}else{
				showRetryView();
			}
		} else {
			showRetryView();
		}		
	}

	/**
	 * Unregistering may throw if the receiver is not registered or the activity is gone, so the
	 * error is only logged to let pausing finish.
	 */
	@Override
	public void onPause() {
		try{
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e){
			Log.d(TAG, e.getMessage());
		}
		super.onPause();
	}	
	
	private void setGTMScreenOpenEvent(){
		// The screen name depends on whether the match is live or concluded, and the same name is
		// passed for both screen arguments.
		if(mKabaddiMCActivity.mIsMatchLive){
			GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_kabaddi), Res.string(R.string.gtm_screen_kabaddi_live_summary), "", "", Res.string(R.string.gtm_screen_kabaddi_live_summary));
		}else{
			GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_kabaddi), Res.string(R.string.gtm_screen_kabaddi_concluded_summary), "", "", Res.string(R.string.gtm_screen_kabaddi_concluded_summary));
		}
	}
}
