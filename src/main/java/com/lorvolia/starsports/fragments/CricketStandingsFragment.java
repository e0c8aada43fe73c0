/*
 * Shows a cricket standings table inside either a HomeStandingsFragment parent or a
 * CricketMCActivity host, using the standings object kept in the DataModel singleton. onAttach
 * records the host, and later methods branch on which reference is set. onCreateView binds views,
 * then setStandingData either draws the cached object or requests JSON through HttpHandler with
 * this fragment as callback. onRequestComplete stores the response in DataModel and then draws the
 * table or shows the retry view. Pull-to-refresh and the retry button both go back through the
 * same request path.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.Context;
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

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.CricketStandingsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CricketStandingsFragment extends Fragment implements OnRefreshListener, HttpResponseProvider {

    public static final String TAG = "CricketStandingsFragment";

    /**
     * Index into standings.tours, used only for the HomeStandingsFragment host; it stays 0 when
     * the fragment has no arguments.
     */
    private int mPosition;
    private ScrollView mScCricketStandings;
    private TableLayout mStandingsTableLayout;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private ProgressBar mProgressBar;
    /**
     * The header view fields below are reassigned by every addHeaderRow call, so they always hold
     * the views of the most recently added header.
     */
    private TextViewLight updateTime;
    private TextViewLight mTeamName;
    private TextViewLight mPlayed;
    private TextViewLight mWon;
    private TextViewLight mDraw;
    private TextViewLight mLost;
    private TextViewLight nRR;
    private TextViewLight mPts;
    private TextViewLight groupName;
    private TextViewLight mtvNoContent;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * At most one of these two host references is set by onAttach, and the parent fragment is
     * checked first; if neither is set, both stay null.
     */
    private HomeStandingsFragment mHomeStandingsFragment;
    private CricketMCActivity mCricketMCActivity;

	/**
	 * Runs before onCreateView, so the host reference is already in place when setStandingData and
	 * getCricketStandingsJsonUrl branch on it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");
        Fragment parentFragment = getParentFragment();

        if (parentFragment != null && parentFragment instanceof HomeStandingsFragment) {
            mHomeStandingsFragment = (HomeStandingsFragment) parentFragment;
        } else if (activity != null && activity instanceof CricketMCActivity){
            mCricketMCActivity = (CricketMCActivity) activity;
        } else if (mHomeStandingsFragment == null && mCricketMCActivity == null) {
            Log.d(TAG, "onAttach: parent fragment or activity is not the instance of CricketStandingsFragment");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mPosition keeps its default 0, which selects the first tour.
        if(getArguments() != null) {
            mPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
        }

        View view = inflater.inflate(R.layout.fragment_cricket_standings, container, false);

        // Views must be bound before setStandingData, because it may show the progress bar or draw
        // rows into the table at once.
        initializeViews(view);
        setStandingData();
        return view;
	}

	/**
	 * Pull-to-refresh is attached here, after onCreateView, because it wraps the returned root
	 * view, which must then be a ViewGroup.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPullToRefreshLayout(view);
	}

	/**
	 * initialize the views to be used
	 */
    public void initializeViews(View view) {
        // Created here rather than in setPullToRefreshLayout, so onRequestComplete and
        // onRefreshStarted can call setRefreshComplete on it even before onViewCreated runs.
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mScCricketStandings = (ScrollView) view.findViewById(R.id.sc_cricket_standings);
        mStandingsTableLayout = (TableLayout) view.findViewById(R.id.tl_cricket_standings_detail);
        updateTime = (TextViewLight)view.findViewById(R.id.tv_cricket_standings_hr_time);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_cricket_standings);
        mtvNoContent = (TextViewLight) view.findViewById(R.id.tv_cricket_standings_no_content);
    }

    /**
     * set pull to refresh header view.
     */
    private void setPullToRefreshLayout(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
                .theseChildrenArePullable(new View[]{mScCricketStandings})
                .listener(this).options(UIUtils.getPullToRefreshOptions(getActivity()))
                .setup(mPullToRefreshLayout);
    }

    /**
     * Checks existing data for cricket standings.
     * If data available, populates views
     * else sends request for cricket standings data
     */
    private void setStandingData() {
        // The cached object is reused only when its shape fits the host: no tours array means a
        // flat group list for the activity host, and a tours array means the home host. Any other
        // case, including no cached data, falls through to a network request.
        if (mCricketMCActivity != null && getCricketStandingsObject() != null && getCricketStandingsObject().standings.tours == null) {
            setStandingsView();
        } else if (mHomeStandingsFragment != null && getCricketStandingsObject() != null && getCricketStandingsObject().standings.tours != null) {
            setStandingsView();
        } else if (Network.isConnected(getActivity())){
            mProgressBar.setVisibility(View.VISIBLE);
            // The response arrives in onRequestComplete, which hides this progress bar again.
            HttpHandler.get(getCricketStandingsJsonUrl(), Constant.CRICKET_STANDINGS_JSON, this);
		} else {
			UIUtils.showNoNetworkDialog(getActivity());
		}
	}

    /**
     * get the DataModel object for cricket standings
     */
    private CricketStandingsObject getCricketStandingsObject() {
        return DataModel.getInstance().getCricketStandingsObject();
    }

    /**
     * Retry button click event handler
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        // Hides the retry view first, then reruns setStandingData, which may draw cached data or
        // send a new request.
        @Override
        public void onSingleClick(View view) {

            hideRetryView();
            setStandingData();
        }
    };

    /**
     * This method is used to get the Url Of the Cricket Standings
     *
     * @return cricketStandingsUrl current fragment cricket standing json url.
     */
    private String getCricketStandingsJsonUrl() {
        String cricketStandingUrl = "";
        // For the home host the URL is the jsonUrl of the parent's selected drawer menu item; with
        // no host set, the empty string is returned.
        if ((mHomeStandingsFragment != null)) {
            MenuObject.DrawerMenuItem selectedmenuItem = mHomeStandingsFragment.getSelectedMenuItem();
            cricketStandingUrl = selectedmenuItem.jsonUrl;
        } else if (mCricketMCActivity != null) {
            cricketStandingUrl = mCricketMCActivity.getCricketStandingsUrl();
        }

        return cricketStandingUrl;
    }

    /**
     * Hides retry view and shows the standings view
     */
    private void hideRetryView() {
        mScCricketStandings.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    /**
     * Fills the standings table from the loaded data, or shows the no content view
     */
    private void setStandingsView() {
        // Row inflation needs the activity, so drawing is skipped when the fragment is detached or
        // its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        CricketStandingsObject.Group[] groups = null;
        CricketStandingsObject cricketStandingsObject = getStandingsObject();
        // The home host reads the groups of the tour at mPosition, while the activity host reads
        // the groups listed directly under standings.
        if (mHomeStandingsFragment != null) {
            groups = cricketStandingsObject.standings.tours[mPosition].group;
        } else if (mCricketMCActivity != null) {
            groups = cricketStandingsObject.standings.group;
        }

        // Computed once and passed to every row instead of being looked up again for each one.
        Integer noOfTeamHighlighted = getHighlightedTeamCount();
        if (groups.length > 0) {
            // Clearing first means a refresh rebuilds the table rather than appending a second
            // copy of every row.
            mStandingsTableLayout.removeAllViews();
            // Each group adds one header row followed by one row per team entry, so two groups of
            // four teams give ten rows.
            for (int i = 0; i < groups.length; i++) {
                addHeaderRow(i);
                for (int j = 0; j < groups[i].standings.length; j++) {
                    addStandingsTableRow(i, j, noOfTeamHighlighted);
                }
            }
        } else {
            mtvNoContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To get the number of highlighted teams of the particular tour
     */
    private Integer getHighlightedTeamCount() {
        // Stays 0 when no tour detail matches, and then no row gets the highlight colour.
        Integer noOfTeamHighlighted = 0;
        ConfigObject.CricketTourDetails[] tourDetails;
        if (mCricketMCActivity != null) {
            tourDetails = mCricketMCActivity.getConfigObject().Config.data.cricket.tourDetails;

            // The loop does not stop at the first match, so if several entries share a tourId, the
            // last one wins. The match ignores case.
            for (ConfigObject.CricketTourDetails tourDetail : tourDetails) {
                if (tourDetail.tourId.equalsIgnoreCase(mCricketMCActivity.mCricketMCLauncherObject.tourId)) {
                    noOfTeamHighlighted = tourDetail.noOfTeamHighlighted;
                }
            }
        } else if (mHomeStandingsFragment != null) {
            // The home host reads its config from Utils and matches against the tourId of the tour
            // at mPosition, while the activity host uses its own config and launcher tourId.
            tourDetails = Utils.getConfigObject().Config.data.cricket.tourDetails;

            for (ConfigObject.CricketTourDetails tourDetail : tourDetails) {
                if (tourDetail.tourId.equalsIgnoreCase(getStandingsObject().standings.tours[mPosition].tourId)) {
                    noOfTeamHighlighted = tourDetail.noOfTeamHighlighted;
                }
            }
        }

        return noOfTeamHighlighted;
    }

    /**
     * To add the header row to the standings table
     */
    public void addHeaderRow(int i) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout standingsHeaderLayout = (TableLayout) inflater.inflate(R.layout.header_cricket_standings, mStandingsTableLayout, false);
        TableRow group_hr = (TableRow) standingsHeaderLayout.findViewById(R.id.tr_cricket_standings_hr_group);
        mTeamName = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_team_name);
        mPlayed = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_played);
        mWon = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_won);
        mDraw = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_draw);
        mLost = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_lost);
        nRR = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_nrr);
        mPts = (TextViewLight) standingsHeaderLayout.findViewById(R.id.tv_cricket_standings_hr_pts);

        groupName = (TextViewLight) group_hr.findViewById(R.id.tv_cricket_standings_hr_group);

        CricketStandingsObject.Group[] groups = null;
        CricketStandingsObject cricketStandingsObject = getCricketStandingsObject();
        if (mHomeStandingsFragment != null) {
            groups = cricketStandingsObject.standings.tours[mPosition].group;
        } else if (mCricketMCActivity != null) {
            groups = cricketStandingsObject.standings.group;
        }

        // The group name row is shown only when there is more than one group; with a single group
        // it is hidden.
        if(groups.length > 1){
            groupName.setText(groups[i].groupName);
        }else {
            group_hr.setVisibility(View.GONE);
        }
        // Column titles come from standings.titles rather than from string resources, so every
        // group's header repeats the same titles.
        mTeamName.setText(cricketStandingsObject.standings.titles.teamName);
        mPlayed.setText(cricketStandingsObject.standings.titles.matches);
        mWon.setText(cricketStandingsObject.standings.titles.won);
        mLost.setText(cricketStandingsObject.standings.titles.lost);
        mDraw.setText(cricketStandingsObject.standings.titles.tied);
        nRR.setText(cricketStandingsObject.standings.titles.nRR);
        mPts.setText(cricketStandingsObject.standings.titles.points);
        // Only the part of timeStamp before its first space is shown; for "A B" the label reads
        // "A". It is rewritten with the same value for each group.
        updateTime.setText(Res.string(R.string.standings_updated_on) + " " + cricketStandingsObject.standings.timeStamp.split(" ")[0]);
        mStandingsTableLayout.addView(standingsHeaderLayout);
    }

    /**
     * To add the body rows of the standings to the table
     */
    public void addStandingsTableRow(int i, int k, int noOfTeamHighlighted) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_cricket_standings, mStandingsTableLayout, false);

        TextViewLight teamName = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_team_name);
        TextViewLight played = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_played);
        TextViewLight won = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_won);
        TextViewLight draw = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_draw);
        TextViewLight lost = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_lost);
        TextViewLight pts = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_pts);
        TextViewLight nRR = (TextViewLight) linearLayout.findViewById(R.id.tv_cricket_standings_nrr);

        CricketStandingsObject.Group[] groups = null;
        CricketStandingsObject cricketStandingsObject = getCricketStandingsObject();
        if (mHomeStandingsFragment != null) {
            groups = cricketStandingsObject.standings.tours[mPosition].group;
        } else if (mCricketMCActivity != null) {
            groups = cricketStandingsObject.standings.group;
        }

        teamName.setText(groups[i].standings[k].teamName);
        played.setText(groups[i].standings[k].matches);
        won.setText(groups[i].standings[k].won);
        lost.setText(groups[i].standings[k].lost);
        draw.setText(groups[i].standings[k].tied);
        pts.setText(groups[i].standings[k].points);
        nRR.setText(groups[i].standings[k].nRR);

        // k restarts at 0 in every group, so the highlight applies to the first rows of each
        // group: with a count of 3, rows 0 to 2 are gray and the rest use the translucent black.
        if(k < noOfTeamHighlighted){
            linearLayout.setBackgroundColor(getResources().getColor(R.color.gray));
        }else{
            linearLayout.setBackgroundColor(getResources().getColor(R.color.black_20_alpha));
        }
        mStandingsTableLayout.addView(linearLayout);
    }

    /**
     * get the DataModel object for cricket standings
     */
    private CricketStandingsObject getStandingsObject() {
        return DataModel.getInstance().getCricketStandingsObject();
    }

    /**
     * A refresh always requests from the network, even when cached data exists.
     */
    @Override
    public void onRefreshStarted(View view) {
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getCricketStandingsJsonUrl(), Constant.CRICKET_STANDINGS_JSON, this);
        } else {
            // When offline no response callback will arrive, so the refresh indicator is ended
            // here directly.
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * Show retry layout if the api fails to get the data from the server
     */
    private void showRetryView() {
        mScCricketStandings.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    /**
     * requestedJson is the key passed to HttpHandler.get, and here it is used to confirm that the
     * response is for standings.
     */
    @Override
    public void onRequestComplete(String responseBody, String requestedJson) {
        // Both loading indicators are cleared before requestedJson is checked, so they stop for
        // every response this fragment receives.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (requestedJson.equals(Constant.CRICKET_STANDINGS_JSON)) {
            // The response is stored in the shared DataModel before the null check, so the result
            // of this request replaces whatever was cached, and setStandingsView then reads it
            // back from there.
            DataModel.getInstance().setCricketStandingsObject(responseBody);
            if( DataModel.getInstance().getCricketStandingsObject() != null) {
                setStandingsView();
            }else{
                // A response that leaves no standings object in DataModel shows the retry view
                // instead of an empty table.
                showRetryView();
            }
        } else {
            // Responses for any other request key also show the retry view.
            showRetryView();
        }
    }

}
