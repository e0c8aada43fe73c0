/*
 * Renders one innings of a cricket scorecard: batting and bowling tables, extras, total and fall
 * of wickets, with a video icon on each player row that has a matching clip. onCreateView starts a
 * chain of requests that onRequestComplete continues. The chain goes from the scorecard videos
 * JSON, to the watch-now JSON while the match is not concluded, and then to the scorecard JSON.
 * Each response is stored in the DataModel singleton before setSelectedInningScorecardData redraws
 * the views from the host CricketMCActivity. Pull-to-refresh sets mIsPTRRequest so the scorecard
 * is fetched again instead of reused. Broadcast receivers, registered only between onResume and
 * onPause, redraw the selected innings, and the innings radio buttons switch which innings is
 * drawn.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorvolia.starsports.model.CricketScoreCardObject;
import com.lorvolia.starsports.model.CricketScoreCardObject.Batsmen;
import com.lorvolia.starsports.model.CricketScoreCardObject.Bowlers;
import com.lorvolia.starsports.model.CricketScoreCardObject.FallOfWickets;
import com.lorvolia.starsports.model.CricketScoreCardObject.Innings;
import com.lorvolia.starsports.model.CricketScoreCardObject.Player;
import com.lorvolia.starsports.model.CricketScoreCardObject.TeamDetail;
import com.lorvolia.starsports.model.CricketScoreCardVideosObject.Items;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Network callbacks arrive through onRequestComplete, which tells the requests apart only by the
 * requestedJson key passed to HttpHandler.get, and pull gestures arrive through onRefreshStarted.
 */
public class CricketScoreCardFragment extends Fragment implements OnRefreshListener, HttpResponseProvider {

	private static String TAG = "CricketScoreCardFragment";

	private TableLayout mBattingTableLayout, mBowlingTableLayout;
	private LinearLayout mFallOfWicketLayout;

	private TextView mBattingTitle, mBowlingTitle, mFallOfWicketsLabel, mExtraLabel, mExtraStates, mTotalExtra,
			mTotalScore, mTotalOver;
	private ScrollView mScorecardView;
	private RadioGroup mInningBtnGroup;
	private ProgressBar mProgressBar;
	private Button mRetryBtn;
	private RelativeLayout mRetryView;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * The two initial child counts are the rows the table layouts hold in XML before any player
	 * row is added; rebuilding removes only the children after them. mSelectedInning is the
	 * 0-based innings index currently drawn.
	 */
	private int mBattingTableInitialChildCount, mBowlingTableInitialChildCount, mSelectedInning;
	/**
	 * Index i holds the radio button id for innings i, so the array maps between innings indexes 0
	 * to 3 and buttons in both directions.
	 */
	private int[] mInningButtonIds;
	private CricketMCActivity mCricketMCActivity;
	/**
	 * True from the start of a pull-to-refresh until the scorecard response arrives. While set,
	 * cached scorecard data is not reused and the progress bar stays hidden.
	 */
	private Boolean mIsPTRRequest = false;
	/**
	 * Kept so that redraws triggered later by broadcasts can pass the same root to setMatchInfo.
	 */
	private View mRootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The field stays null for any other host, yet most methods here dereference it directly,
		// so the fragment depends on being hosted by CricketMCActivity.
		if (activity != null && activity instanceof CricketMCActivity) {
			mCricketMCActivity = (CricketMCActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View rootView = inflater.inflate(R.layout.fragment_cricket_scorecard, container, false);
		mRootView = rootView;
		initializeViews(rootView);
		// Starts the load chain. It either draws straight from cached data or issues the first
		// request.
		setVideoDetailsOfPlayers();
		setGTMScreenOpenEvent();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPullToRefreshLayout(view);
	}

	@Override
	public void onResume() {
		// Registered here and unregistered in onPause, so broadcast redraws only touch views while
		// the fragment is in the foreground.
		getActivity().registerReceiver(mAutoRefreshBroadcastReceiver,
				new IntentFilter("Refresh Cricket MatchCenter"));
		getActivity().registerReceiver(mPushSdkBroadcastReceiver,
				new IntentFilter("Refresh Push Scorecard Data"));
		super.onResume();
	}

	private void initializeViews(View view) {
		// Created empty here and set up in onViewCreated, where the library inserts it into the
		// root view.
		mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
		mScorecardView = (ScrollView) view.findViewById(R.id.sv_cricket_scorecard);
		mBattingTableLayout = ((TableLayout) view.findViewById(R.id.tl_cricket_scorecard_batting_team));
		mBowlingTableLayout = ((TableLayout) view.findViewById(R.id.tl_cricket_scorecard_bowling_team));
		mFallOfWicketLayout = ((LinearLayout) view.findViewById(R.id.ll_cricket_scorecard_fall_of_wickets));
		// Captured before any rows are added, so the counts cover only the header rows defined in
		// the layout.
		mBattingTableInitialChildCount = mBattingTableLayout.getChildCount();
		mBowlingTableInitialChildCount = mBowlingTableLayout.getChildCount();
		mBattingTitle = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_batting_label));
		mBowlingTitle = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_bowling_label));
		mFallOfWicketsLabel = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_fall_of_wickets_label));
		mExtraLabel = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_extras_label));
		mExtraStates = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_extras_stats));
		mTotalExtra = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_extras_value));
		mTotalScore = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_current_score));
		mTotalOver = ((TextView) view.findViewById(R.id.tv_cricket_scorecard_current_over));
		mInningBtnGroup = (RadioGroup) view.findViewById(R.id.rg_cricket_mc_innings_tab);
		mInningButtonIds = new int[4];
		mInningButtonIds[0] = R.id.btn_cricket_mc_first_innings;
		mInningButtonIds[1] = R.id.btn_cricket_mc_second_innings;
		mInningButtonIds[2] = R.id.btn_cricket_mc_third_innings;
		mInningButtonIds[3] = R.id.btn_cricket_mc_fourth_innings;
		// The listener also fires when setBtnSelection checks a different button in code. It then
		// re-enters setSelectedInningScorecardData with the same index. Because rows are cleared
		// before being added, the nested pass does not duplicate rows.
		mInningBtnGroup.setOnCheckedChangeListener(mOnInningBtnClickListener);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_cricket_scorecard);
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);
	}

	private void setPullToRefreshLayout(View v) {
		// Only the scroll view responds to the pull gesture, and this fragment receives
		// onRefreshStarted.
		ViewGroup viewGroup = (ViewGroup) v;
		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
				.theseChildrenArePullable(new View[] { mScorecardView }).listener(this)
				.options(UIUtils.getPullToRefreshOptions(getActivity())).setup(mPullToRefreshLayout);
	}

	private void setVideoDetailsOfPlayers() {
		// Cached clip data skips the videos request, and the scorecard step runs directly.
		// Otherwise the progress bar shows until onRequestComplete continues the chain.
		if (DataModel.getInstance().getCricketScoreCardVideosObject() != null) {
			setCurrentInningScoreCardData();
		} else {
			mProgressBar.setVisibility(ProgressBar.VISIBLE);
			HttpHandler.get(mCricketMCActivity.getScoreCardVideosUrl(), Constant.CRICKET_SCORECARD_VIDEOS_JSON, this);
		}
	}

	/**
	 * Reached after the watch-now response. The activity updates its match type before the
	 * scorecard is drawn or fetched.
	 */
	private void updateMatchStatus() {
		mCricketMCActivity.setMatchType();
		setCurrentInningScoreCardData();
	}

	private void setCurrentInningScoreCardData() {
		// Cached scorecard data is used unless a pull-to-refresh is in progress. When the activity
		// has push SDK enabled, no request is made here. A progress bar made visible earlier in
		// onRequestComplete then stays up until a broadcast triggers a redraw.
		mScorecardView.setVisibility(View.VISIBLE);
		/**
		 * If scorecard is available in DataModel then use that else fetch it
		 * from server
		 */
		if (DataModel.getInstance().getCricketScoreCardObject() != null && !mIsPTRRequest) {
			setSelectedInningScorecardData(mCricketMCActivity.getMatchCurrentInning());
		} else {
			if (!mCricketMCActivity.mIsPushSDKEnabled) {
				fetchCurrentInningData();
			}
		}
	}

	private void fetchCurrentInningData() {
		// During pull-to-refresh the refresh header already shows progress, so the centre progress
		// bar is not shown.
		if (!mIsPTRRequest) {
			mProgressBar.setVisibility(ProgressBar.VISIBLE);
		}
		HttpHandler.get(mCricketMCActivity.getMatchScoreCardUrl(), Constant.CRICKET_SCORECARD_JSON, this);
	}

	private void setSelectedInningScorecardData(int innings) {
		// Also reached from network callbacks and broadcasts, which can arrive after the activity
		// has started finishing. In that case nothing is touched.
		if (getActivity() != null && !getActivity().isFinishing()) {
			mProgressBar.setVisibility(View.GONE);
			mCricketMCActivity.setMatchInfo(mRootView);
			mSelectedInning = innings;
			setBtnSelection(mSelectedInning);
			if (mCricketMCActivity.getCricketScoreCardObject() != null
					&& mCricketMCActivity.getCricketScoreCardObject().Innings != null
					&& mCricketMCActivity.getCricketScoreCardObject().Innings.size() > 0) {
				mBattingTableLayout.setVisibility(View.VISIBLE);
				mBowlingTableLayout.setVisibility(View.VISIBLE);
				mFallOfWicketLayout.setVisibility(View.VISIBLE);
				mFallOfWicketsLabel.setVisibility(View.VISIBLE);
				mExtraLabel.setVisibility(View.VISIBLE);

				// Create Batsman Table
				setBattingAndBowlingTeamTitle(mSelectedInning);
				setExtras(mSelectedInning);
				// Removes every row added by an earlier draw and keeps the XML header rows. For
				// example, with 1 header row and 12 batsman rows' worth of children present, the
				// children from index 1 onward are removed.
				int viewsToRemove = mBattingTableLayout.getChildCount() - mBattingTableInitialChildCount;
				mBattingTableLayout.removeViews(mBattingTableInitialChildCount, viewsToRemove);

				// The batsman list of the selected innings is read by index, so the index must be
				// below the number of innings in the scorecard.
				ArrayList<CricketScoreCardObject.Batsmen> arrBatsmen = mCricketMCActivity.getCricketScoreCardObject().Innings.get(mSelectedInning).Batsmen;
				int numberOfPlayer = arrBatsmen.size();

				for (int i = 0; i < numberOfPlayer; i++) {
					addBattingTableRow(arrBatsmen.get(i), mSelectedInning);
				}

				// Create Bowler Table
				viewsToRemove = mBowlingTableLayout.getChildCount() - mBowlingTableInitialChildCount;
				mBowlingTableLayout.removeViews(mBowlingTableInitialChildCount, viewsToRemove);
				int numberOfBowlers = mCricketMCActivity.getCricketScoreCardObject().Innings.get(mSelectedInning).Bowlers.size();
				ArrayList<Bowlers> arrBowler = mCricketMCActivity.getCricketScoreCardObject().Innings.get(mSelectedInning).Bowlers;
				for (int z = 0; z < numberOfBowlers; z++) {
					addBowlingTableRow(arrBowler.get(z), mSelectedInning);
				}

				// Add Fall of wicket Rows
				mFallOfWicketLayout.removeAllViews();
				addFallOfWicketsRow(mCricketMCActivity.getCricketScoreCardObject().Innings.get(mSelectedInning).FallofWickets);
			} else {
				// INVISIBLE rather than GONE, so the layout keeps its space when there are no
				// innings yet.
				mExtraLabel.setVisibility(View.INVISIBLE);
				mFallOfWicketsLabel.setVisibility(View.INVISIBLE);
				mBattingTableLayout.setVisibility(View.INVISIBLE);
				mBowlingTableLayout.setVisibility(View.INVISIBLE);
				mFallOfWicketLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private RadioGroup.OnCheckedChangeListener mOnInningBtnClickListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Converts the checked button id back to an innings index. An id not in
			// mInningButtonIds gives -1 and is ignored.
			int index = Utils.indexOfValueInArray(mInningButtonIds, checkedId);
			if (index != -1) {
				setSelectedInningScorecardData(index);
			}
		}
	};

	public void setBtnSelection(int inning) {
		// Indexes outside 0 to 3 leave the group's checked state unchanged.
		if (inning >= 0 && inning <= 3) {
			mInningBtnGroup.check(mInningButtonIds[inning]);
		}
	}

	private void setExtras(int i) {
		// Only innings the activity counts as played are shown. Otherwise the views keep their
		// previous text.
		if (mCricketMCActivity.getMatchTotalInning() > i) {
			Innings currentInningsForExtraDetails = mCricketMCActivity.getCricketScoreCardObject().Innings.get(i);
			// The extras fields are numeric strings, so a non-numeric or empty value throws
			// NumberFormatException here. For example, Byes "4", Legbyes "2", Noballs "1", Wides
			// "5" and Penalty "0" give a total of 12 and the text "(B:4, LB:2, NB:1, WD:5, P:0)".
			int totalExtra = Integer.parseInt(currentInningsForExtraDetails.Byes)
					+ Integer.parseInt(currentInningsForExtraDetails.Legbyes)
					+ Integer.parseInt(currentInningsForExtraDetails.Noballs)
					+ Integer.parseInt(currentInningsForExtraDetails.Wides)
					+ Integer.parseInt(currentInningsForExtraDetails.Penalty);
			mExtraStates.setText("(B:" + currentInningsForExtraDetails.Byes + ", LB:"
					+ currentInningsForExtraDetails.Legbyes + ", NB:" + currentInningsForExtraDetails.Noballs + ", WD:"
					+ currentInningsForExtraDetails.Wides + ", P:" + currentInningsForExtraDetails.Penalty + ")");
			// Shown as runs over wickets, for example Total "287" and Wickets "6" give "287/6".
			mTotalScore.setText(currentInningsForExtraDetails.Total + "/" + currentInningsForExtraDetails.Wickets);
			mTotalOver.setText("(" + currentInningsForExtraDetails.Overs + ")");
			mTotalExtra.setText(totalExtra + "");
		}
	}

	private void setBattingAndBowlingTeamTitle(int i) {
		if (mCricketMCActivity.getMatchTotalInning() > i) {
			CricketScoreCardObject cricketScoreCardObject = mCricketMCActivity.getCricketScoreCardObject();
			// The batting team is looked up in the Teams map by the innings' Battingteam key.
			TeamDetail battingTeam = cricketScoreCardObject.getTeam(cricketScoreCardObject.Teams, cricketScoreCardObject.Innings.get(i).Battingteam);
			mBattingTitle.setText(battingTeam.Name_Short + " Batting");
			// Make team which is not batting as bowling team
			Iterator<String> teamIterator = cricketScoreCardObject.Teams.keySet().iterator();

			// Any team key that differs case-insensitively from the batting team becomes the
			// bowling team. With two teams exactly one key matches, and with more keys the last
			// one iterated wins.
			while (teamIterator.hasNext()) {
				String teamKey = teamIterator.next();
				if (!cricketScoreCardObject.Innings.get(i).Battingteam.equalsIgnoreCase(teamKey)) {
					TeamDetail bowlingTeam = cricketScoreCardObject.getTeam(cricketScoreCardObject.Teams, teamKey);
					mBowlingTitle.setText(bowlingTeam.Name_Short + " Bowling");
				}
			}
		}
	}

	/**
	 * Builds the batsman's row in a temporary TableLayout inflated from the item layout, fills it,
	 * and then moves its children into mBattingTableLayout. Nothing is added when the innings
	 * index is not below the activity's total innings count.
	 */
	public void addBattingTableRow(Batsmen player, int inning) {
		if (mCricketMCActivity.getMatchTotalInning() > inning) {
			final CricketScoreCardObject cricketScoreCardObject = mCricketMCActivity.getCricketScoreCardObject();
			LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TableLayout batsmanItem = (TableLayout) inflate.inflate(R.layout.item_cricket_scorecard_batsman, null);

			TextView playerName = (TextView) batsmanItem.findViewById(R.id.playerName);
			// The name gets " (c)" for a captain, " (wk)" for a keeper and " *" for the batsman on
			// strike. A captain who keeps wicket and is on strike ends up with " (c) (wk) *".
			StringBuilder sb = new StringBuilder(cricketScoreCardObject.getPlayerName(cricketScoreCardObject.Teams, player.Batsman));
			if (isCaptain(cricketScoreCardObject.getPlayerInfo(cricketScoreCardObject.Teams, player.Batsman))) {
				sb.append(" (c)");
			}
			if (isKeeper(cricketScoreCardObject.getPlayerInfo(cricketScoreCardObject.Teams, player.Batsman))) {
				sb.append(" (wk)");
			}
			if (isPlayerOnStrike(player)) {
				sb.append(" *");
			}
			playerName.setText(sb.toString());

			TextView howToOut = (TextView) batsmanItem.findViewById(R.id.how_to_out);
			howToOut.setText(player.Howout);

			TextView run = (TextView) batsmanItem.findViewById(R.id.run);
			// A dismissed batsman on "0" runs is one with a recorded bowler or fielder. Such a
			// batsman gets the duck background instead of a runs number. A not-out batsman on 0
			// still shows "0".
			if (player.Runs.equalsIgnoreCase("0") && (!Utils.isEmpty(player.Bowler) || !Utils.isEmpty(player.Fielder))) {
				run.setBackgroundResource(R.drawable.bg_score_duck);
			} else {
				run.setText(player.Runs);
			}

			TextView balls = (TextView) batsmanItem.findViewById(R.id.ball);
			balls.setText(player.Balls);

			TextView fours = (TextView) batsmanItem.findViewById(R.id.fours);
			fours.setText(player.Fours);

			TextView sixes = (TextView) batsmanItem.findViewById(R.id.sixes);
			sixes.setText(player.Sixes);

			TextView strike = (TextView) batsmanItem.findViewById(R.id.strike);
			// The strike-rate view is null-checked because the inflated item layout may not
			// contain it.
			if (strike != null) {
				strike.setText(player.Strikerate);
			}
			ImageView videoPlay = (ImageView) batsmanItem.findViewById(R.id.play);
			// The icon is hidden and disabled when no clip matches this player, innings and
			// batting category. The click listener below is attached in both cases.
			if (isVideoAvailableForPlayer(player.Batsman, mCricketMCActivity.getMatchCentreInfo().battingCategory,inning)) {
				videoPlay.setVisibility(View.VISIBLE);
				videoPlay.setEnabled(true);
			} else {
				videoPlay.setVisibility(View.INVISIBLE);
				videoPlay.setEnabled(false);
			}
			videoPlay.setOnClickListener(new OnSingleClickListener() {
				String playerId = player.Batsman;

				@Override
				public void onSingleClick(View v) {
					playDivaVideo(playerId, mCricketMCActivity.getMatchCentreInfo().battingCategory,inning);
				}
			});

			// Index 0 is taken each time because removal shifts the rest down. A view must leave
			// its old parent before addView, or addView throws.
			while (batsmanItem.getChildCount() > 0) {
				View view = batsmanItem.getChildAt(0);
				batsmanItem.removeView(view);
				mBattingTableLayout.addView(view);
			}
			mBattingTableLayout.requestLayout();
		}
	}

	public void addBowlingTableRow(Bowlers player, int inning) {
		if (mCricketMCActivity.getMatchTotalInning() > inning) {
			final CricketScoreCardObject cricketScoreCardObject = mCricketMCActivity.getCricketScoreCardObject();

			// Same build-then-move approach as the batting row, using the bowler item layout.
			TableLayout bowlerItem = (TableLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_cricket_scorecard_bowler, null);

			TextView bowlerName = (TextView) bowlerItem.findViewById(R.id.bowlerName);
			StringBuilder sb = new StringBuilder(cricketScoreCardObject.getPlayerName(cricketScoreCardObject.Teams, player.Bowler));
			// The bowler currently bowling is marked with " * ".
			if (isBowlerBowlingNow(player)) {
				sb.append(" * ");
			}
			bowlerName.setText(sb.toString());

			TextView over = (TextView) bowlerItem.findViewById(R.id.over);
			over.setText(player.Overs);

			TextView maidens = (TextView) bowlerItem.findViewById(R.id.maidens);
			maidens.setText(player.Maidens);

			TextView runs = (TextView) bowlerItem.findViewById(R.id.runs);
			runs.setText(player.Runs);

			TextView wickets = (TextView) bowlerItem.findViewById(R.id.wickets);
			wickets.setText(player.Wickets);

			if (UIUtils.isTablet) {
			}
			ImageView videoPlay = (ImageView) bowlerItem.findViewById(R.id.play);
			// Availability is checked against the bowling category of the match centre info.
			if (isVideoAvailableForPlayer(player.Bowler, mCricketMCActivity.getMatchCentreInfo().bowlingCategory,inning)) {
				videoPlay.setVisibility(View.VISIBLE);
			} else {
				videoPlay.setVisibility(View.INVISIBLE);
				videoPlay.setEnabled(false);
			}
			videoPlay.setOnClickListener(new OnSingleClickListener() {
				String playerId = player.Bowler;

				@Override
				public void onSingleClick(View v) {
					playDivaVideo(playerId, mCricketMCActivity.getMatchCentreInfo().bowlingCategory,inning);
				}
			});

			// Moves the filled cells into the bowling table, taking index 0 each time for the same
			// reason as in the batting row.
			while (bowlerItem.getChildCount() > 0) {
				View view = bowlerItem.getChildAt(0);
				bowlerItem.removeView(view);
				mBowlingTableLayout.addView(view);
			}
			mBowlingTableLayout.requestLayout();
		}
	}

	/**
	 * Joins all wickets into one string. Wickets are numbered by list position plus one and
	 * separated by ", ", with no separator after the last. For example, two entries with scores 15
	 * and 40 at overs 3.2 and 8.1 give "1/15 (name, 3.2 ovr), 2/40 (name, 8.1 ovr)". An empty list
	 * still adds an empty TextView.
	 */
	public void addFallOfWicketsRow(ArrayList<FallOfWickets> arrOfWicket) {
		CricketScoreCardObject cricketScoreCardObject = mCricketMCActivity.getCricketScoreCardObject();

		StringBuffer fallOfWicketString = new StringBuffer();
		for (int k = 0; k < arrOfWicket.size(); k++) {
			if (k != arrOfWicket.size() - 1) {
				fallOfWicketString.append((k + 1) + "/" + arrOfWicket.get(k).Score + " ("
						+ cricketScoreCardObject.getPlayerName(cricketScoreCardObject.Teams, arrOfWicket.get(k).Batsman)
						+ ", " + arrOfWicket.get(k).Overs + " ovr), ");
			} else {
				fallOfWicketString.append((k + 1) + "/" + arrOfWicket.get(k).Score + " ("
						+ cricketScoreCardObject.getPlayerName(cricketScoreCardObject.Teams, arrOfWicket.get(k).Batsman)
						+ ", " + arrOfWicket.get(k).Overs + " ovr)");
			}

		}

		TextView lbl = new TextView(getActivity());
		lbl.setTextColor(Res.color(R.color.white_50_alpha));
		lbl.setText(fallOfWicketString.toString());

		// Tablets use 18dp text with the light font, and phones use 15dp text with the regular
		// font.
		if (UIUtils.isTablet) {
			lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			lbl.setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
		} else {
			lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			lbl.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
		}
		lbl.setTextColor(Res.color(R.color.white_50_alpha));
		mFallOfWicketLayout.addView(lbl);
	}

	private boolean isCaptain(Player player) {
		boolean isCaptain = false;
		// The flags are nullable Booleans, so null counts as false instead of throwing on
		// unboxing. isKeeper and isBowlerBowlingNow follow the same rule.
		if (player.Iscaptain != null && player.Iscaptain) {
			isCaptain = true;
		}
		return isCaptain;
	}

	private boolean isKeeper(Player player) {
		boolean isKeeper = false;
		if (player.Iskeeper != null && player.Iskeeper) {
			isKeeper = true;
		}
		return isKeeper;
	}

	private boolean isPlayerOnStrike(Batsmen player) {
		boolean isOnStrike = false;
		// Both Isbatting and Isonstrike must be true, so a batsman who is out does not get the
		// strike marker even if Isonstrike is set.
		if (player.Isbatting != null && player.Isbatting) {
			if (player.Isonstrike != null && player.Isonstrike) {
				isOnStrike = true;
			}
		}
		return isOnStrike;
	}

	private boolean isBowlerBowlingNow(Bowlers player) {
		boolean isBowler = false;
		if (player.Isbowlingnow != null && player.Isbowlingnow) {
			isBowler = true;
		}
		return isBowler;
	}

	/**
	 * Scans only the first section's items. A clip matches when its player id matches
	 * case-insensitively, its InningNumber equals the 1-based innings (index 0 gives "1"), and its
	 * category ID parses to the given category. It must also have non-empty Url and ContentType.
	 * Any exception, such as no cached videos object, is printed and gives false.
	 */
	private boolean isVideoAvailableForPlayer(String playerId, Integer category, int inning) {
		try {
			Items videos[] = DataModel.getInstance().getCricketScoreCardVideosObject().Scorecard.Section[0].Items;
			for (int i = 0; i < videos.length; i++) {
				if (videos[i].PlayerId.equalsIgnoreCase(playerId) && videos[i].InningNumber.equalsIgnoreCase(String.valueOf(inning + 1)) && category.equals(Integer.parseInt(videos[i].Category.ID))) {
					if (!Utils.isEmpty(videos[i].Url) && !Utils.isEmpty(videos[i].ContentType)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Plays the first clip that matches the player, the 1-based innings and the category. Here the
	 * category ID is compared as a string with category.toString(). Without a connection, the
	 * no-network dialog is shown instead. The break stops the search after the first match whether
	 * or not it played.
	 */
	private void playDivaVideo(String playerId, Integer category, int inning) {
		try {
			Items videos[] = DataModel.getInstance().getCricketScoreCardVideosObject().Scorecard.Section[0].Items;
			for (int i = 0; i < videos.length; i++) {
				if (videos[i].PlayerId.equalsIgnoreCase(playerId) && videos[i].InningNumber.equalsIgnoreCase(String.valueOf(inning + 1)) && videos[i].Category.ID.equalsIgnoreCase(category.toString())) {
					if (Network.isConnected(getActivity())) {
						DivaPlayer.playVideo(getActivity(), videos[i].ID, videos[i].ContentType, mCricketMCActivity.mCricketMCLauncherObject.tourId, "Cricket");
					} else {
						UIUtils.showNoNetworkDialog(getActivity());
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// Restarts the whole chain from the videos request, and the flag makes the later scorecard
		// step fetch rather than reuse the cache. Offline, the refresh indicator is ended at once.
		if (Network.isConnected(getActivity())) {
			mIsPTRRequest = true;
			HttpHandler.get(mCricketMCActivity.getScoreCardVideosUrl(), Constant.CRICKET_SCORECARD_VIDEOS_JSON, this);
		} else {
			mPullToRefreshLayout.setRefreshComplete();
			UIUtils.showNoNetworkDialog(getActivity());
		}
	}

	private void showRetryView() {
		mScorecardView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	private void hideRetryView() {
		mScorecardView.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestComplete(String response, final String requestedJson) {
		// Each response first clears both loading indicators, and later steps show the progress
		// bar again if another request follows.
		mProgressBar.setVisibility(View.GONE);
		mPullToRefreshLayout.setRefreshComplete();

		if (requestedJson.equalsIgnoreCase(Constant.CRICKET_SCORECARD_VIDEOS_JSON)) {
			// A null videos response keeps whatever clip data is already cached, and the chain
			// continues anyway.
			if (response != null) {
				DataModel.getInstance().setCricketScoreCardVideosObject(response);
			}
			if (!mIsPTRRequest) {
				// Re-shown because another request or draw is still to come.
				mProgressBar.setVisibility(ProgressBar.VISIBLE);
			}

			// Concluded matches skip the watch-now request and go straight to the scorecard step.
			if (!mCricketMCActivity.mIsMatchConcluded) {
				HttpHandler.get(mCricketMCActivity.getWatchNowRelativeUrl(), Constant.WATCH_NOW_VIDEO_JSON, this);
			} else {
				setCurrentInningScoreCardData();
			}
		} else if (requestedJson.equalsIgnoreCase(Constant.WATCH_NOW_VIDEO_JSON)) {
			DataModel.getInstance().setWatchNowVideoObject(response);
			updateMatchStatus();

		} else if (requestedJson.equalsIgnoreCase(Constant.CRICKET_SCORECARD_JSON)) {
			// Cleared here so later redraws reuse the cached scorecard again.
			mIsPTRRequest = false;
			if (response != null) {
				DataModel.getInstance().setCricketScoreCardObject(response);
				// If the DataModel still holds no scorecard after the setter, the retry view is
				// shown instead of a draw.
				if (DataModel.getInstance().getCricketScoreCardObject() != null) {
					setSelectedInningScorecardData(mCricketMCActivity.getMatchCurrentInning());
				} else {
					showRetryView();
				}
			} else {
				showRetryView();
			}
		} else {
			// Any other request key is treated as a failure, which resets the pull flag and shows
			// the retry view.
			mIsPTRRequest = false;
			showRetryView();
		}
	}

	/**
	 * Broadcast Receiver for MatchCenter Refresh
	 */
	private BroadcastReceiver mAutoRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the selected innings from data already held, without a request, and only
			// when push SDK is off.
			if (!mCricketMCActivity.mIsPushSDKEnabled) {
				if (mCricketMCActivity != null) {
					mCricketMCActivity.setMatchInfo(mRootView);
				}
				setSelectedInningScorecardData(mSelectedInning);
			}
		}
	};

	/**
	 * Broadcast Receiver for MatchCenter Refresh from Push SDK
	 */
	private BroadcastReceiver mPushSdkBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle extras = intent.getExtras();
			// The match id from the extras is compared case-insensitively with the launched
			// match's id, and only a matching broadcast redraws the selected innings.
			String matchId = "";

			if (extras != null) {
				matchId = extras.getString(Constant.TYPE_MATCH_ID, "");
			}

			if (matchId.equalsIgnoreCase(mCricketMCActivity.mCricketMCLauncherObject.matchId)) {
				if (mCricketMCActivity != null) {
					mCricketMCActivity.setMatchInfo(mRootView);
				}
				setSelectedInningScorecardData(mSelectedInning);
			}
		}
	};

	@Override
	public void onPause() {
		// Unregisters the receivers that onResume registered; unregisterReceiver throws if a
		// receiver is not registered, and the exception is only logged.
		try {
			getActivity().unregisterReceiver(mAutoRefreshBroadcastReceiver);
			getActivity().unregisterReceiver(mPushSdkBroadcastReceiver);
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
		}

		super.onPause();
	}

	/**
	 * Hides the retry view and restarts the load chain from the videos step, which draws
	 * immediately if clip data is cached.
	 */
	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View arg0) {
			hideRetryView();
			setVideoDetailsOfPlayers();
		}
	};

	private void setGTMScreenOpenEvent() {
		// Live and concluded matches report different screen names, and the same screen name
		// string is passed both as the screen and as the last argument.
		if (mCricketMCActivity.mIsMatchLive) {
			GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_cricket), Res.string(R.string.gtm_screen_cricket_scorecard_live), mCricketMCActivity.getTournamentName(), mCricketMCActivity.getMatchName(), Res.string(R.string.gtm_screen_cricket_scorecard_live));
		} else {
			GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_cricket), Res.string(R.string.gtm_screen_cricket_scorecard_concluded), mCricketMCActivity.getTournamentName(), mCricketMCActivity.getMatchName(), Res.string(R.string.gtm_screen_cricket_scorecard_concluded));
		
		}
	}
}
