/*
 * Shows a football league standings table for one of two hosts, a parent HomeStandingsFragment or
 * a FootballMCActivity, and onAttach records whichever one it finds. onCreateView reads the league
 * position, binds the views, then setStandingData either draws standings already cached in the
 * shared DataModel singleton or requests the standings JSON with this fragment as the callback.
 * onRequestComplete stores the response in DataModel and then draws the table or shows the retry
 * view. Pull-to-refresh and the retry button repeat the same request. When drawing, the home host
 * reads league mPosition from Standings.leagues, and the activity host reads the top-level
 * Standings.Data.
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
import com.lorvolia.starsports.model.FootballStandingsObject;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FootballStandingsFragment extends Fragment implements HttpResponseProvider ,OnRefreshListener{

    public static final String TAG = "FootballStandingsFragment";
    private TextViewLight mTeamName;

    private TextViewLight mPlayed;

    private TextViewLight mWon;

    private TextViewLight mDraw;

    private TextViewLight mLost;

    private TextViewLight mGd;

    private TextViewLight mPts,updateTime;

    private TextViewLight mtvNoContent;

    private TableLayout mStandingsTableLayout;

    private ScrollView mStandingsScrollView;

    private View mDividerTop;

    private View mDividerBottom;

    private Button mRetryBtn;

    private ProgressBar mProgressBar;

    /**
     * At most one of this field and mFootballMCActivity is set by onAttach, and every later branch
     * chooses its data source by testing this one first.
     */
    private HomeStandingsFragment mHomeStandingsFragment;

    private FootballMCActivity mFootballMCActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Index into Standings.leagues, used only when the host is the home fragment; it stays 0 if no
     * arguments were passed.
     */
    public int mPosition;
    private RelativeLayout mRetryView;

    private TableRow mStandingsTableHeaderRow;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG,"onAttach");
        // The parent fragment wins: if it is a HomeStandingsFragment, the activity is not stored
        // even when it is a FootballMCActivity.
        Fragment parentFragment = getParentFragment();
        /* Getting the fragment from parent fragment */
        if(parentFragment!=null && parentFragment instanceof HomeStandingsFragment){
            mHomeStandingsFragment = (HomeStandingsFragment)parentFragment;
        }
        /* Getting the activity */
        else if(activity!=null && activity instanceof FootballMCActivity){
            mFootballMCActivity = (FootballMCActivity)activity;
        }
        /* Checking parent fragment is null or not */
        else if(mHomeStandingsFragment==null && mFootballMCActivity==null){
            Log.w(TAG, "onAttach: parent fragment or activity is not the instance of " +
                    "FootballStandingsFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments() != null) {
            mPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
        }

        View view = inflater.inflate(R.layout.fragment_mc_standings, container, false);
        initializeViews(view);
        // This runs before onViewCreated, so a request can start before pull-to-refresh is set up,
        // but mPullToRefreshLayout already exists from initializeViews.
        setStandingData();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must follow initializeViews, because it uses the scroll view and the PullToRefreshLayout
        // created there.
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

    public void initializeViews(View view){

        // Created here and handed to setup later; onRequestComplete calls setRefreshComplete on
        // it, so it must exist before any request can return.
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mStandingsTableHeaderRow = (TableRow) view.findViewById(R.id.tr_standings_header);
        mStandingsScrollView = (ScrollView)view.findViewById(R.id.sv_standings);
        mStandingsTableLayout = (TableLayout)view.findViewById(R.id.tl_standings_detail);
        mTeamName = (TextViewLight) view.findViewById(R.id.tv_standings_hr_team_name);
        mPlayed = (TextViewLight) view.findViewById(R.id.tv_standings_hr_played);
        mWon = (TextViewLight) view.findViewById(R.id.tv_standings_hr_won);
        mDraw = (TextViewLight)view.findViewById(R.id.tv_standings_hr_draw);
        mLost = (TextViewLight) view.findViewById(R.id.tv_standings_hr_lost);
        mGd = (TextViewLight) view.findViewById(R.id.tv_standings_hr_gd_or_sd);
        mPts = (TextViewLight)view.findViewById(R.id.tv_standings_hr_pts);
        updateTime=(TextViewLight)view.findViewById(R.id.tv_standings_hr_time);
        mtvNoContent = (TextViewLight) view.findViewById(R.id.tv_standings_no_content);
        mDividerTop = view.findViewById(R.id.divider1_standings);
        mDividerBottom = view.findViewById(R.id.divider2_standings);
        // Both dividers stay hidden until setStandingsView finds at least one team row.
        mDividerTop.setVisibility(View.INVISIBLE);
        mDividerBottom.setVisibility(View.INVISIBLE);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button)view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_standings);
    }
    private void setPullToRefreshLayout(View view) {
        // The cast requires the inflated root to be a ViewGroup, and only the standings scroll
        // view reacts to a pull.
        ViewGroup viewGroup = (ViewGroup) view;
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(mStandingsScrollView)
                .listener(this)
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .setup(mPullToRefreshLayout);
    }
    /**
     * Since && binds tighter than ||, cached data is drawn when the host is the activity and the
     * cached object has no leagues, or when the host is the home fragment and the cached object
     * has leagues; in every other case the data is fetched again.
     */
    private void setStandingData(){
        /* Standing Data is already set from Menu Item Click / If data is already exist in DataModel*/
        if ((mFootballMCActivity!=null && getStandingsObject()!=null)&&
                (getStandingsObject().Standings.leagues==null) ||
                (mHomeStandingsFragment!=null && getStandingsObject()!=null) &&
                        getStandingsObject().Standings.leagues!=null) {
            setStandingsView();
        }
        else{
            /* If Internet connection is available then hit server to fetch json and save in DataModel */
            if (Network.isConnected(getActivity())) {
                // The progress bar appears only for this first load; onRequestComplete hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                HttpHandler.get(getFootballStandingsJsonUrl(),
                        Constant.FOOTBALL_STANDINGS_JSON, this);
            } else { // Internet connection is not available
                // When offline, only the dialog is shown; the retry view is not, so the table area
                // stays empty.
                UIUtils.showNoNetworkDialog(getActivity());
            }
        }
    }
    /**
     * Returns an empty string when neither host is set.
     */
    private String getFootballStandingsJsonUrl(){
        String footballStandingJsonUrl = "";
        if(mHomeStandingsFragment!=null){
            // The URL comes from the drawer menu item currently selected in the parent fragment.
            MenuObject.DrawerMenuItem drawerMenuItem = mHomeStandingsFragment.getSelectedMenuItem();
            footballStandingJsonUrl = drawerMenuItem.jsonUrl;
        }
        /* Check if mFootballMCActivity is not null or not */
        else if(mFootballMCActivity!=null){
            footballStandingJsonUrl = mFootballMCActivity.getStandingsUrl();
        }
        return footballStandingJsonUrl;
    }

    private void setStandingsView(){
        // This is also called from the network callback, which can arrive after the activity has
        // gone or is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FootballStandingsObject footballStandingsObject = getStandingsObject();
        FootballStandingsObject.Data[] datas = null;
        if(mHomeStandingsFragment!=null){
            datas = footballStandingsObject.Standings.leagues[mPosition].Data;
        }
        else if(mFootballMCActivity!=null){
            datas = footballStandingsObject.Standings.Data;
        }
        /* Checking if data is present or not for a league */
        if (datas.length > 0) {

            mTeamName.setText(footballStandingsObject.Standings.Titles.Team);
            mPlayed.setText(footballStandingsObject.Standings.Titles.P);
            mWon.setText(footballStandingsObject.Standings.Titles.W);
            mLost.setText(footballStandingsObject.Standings.Titles.L);
            mDraw.setText(footballStandingsObject.Standings.Titles.D);
            mGd.setText((footballStandingsObject.Standings.Titles.GD));
            mPts.setText(footballStandingsObject.Standings.Titles.Pts);

            mDividerTop.setVisibility(View.VISIBLE);
            mDividerBottom.setVisibility(View.VISIBLE);
            // Only the part of BuildDate before the first space is shown after the "updated on"
            // string.
            updateTime.setText(
                    getResources().getString(R.string.standings_updated_on)
                            + " " +
                            footballStandingsObject.Standings.BuildDate.split(" ")[0]);

            /* Clearing the table layout before adding the rows */
            mStandingsTableLayout.removeAllViews();
            /* Adding highlighted no of rows from home/mc screen */
            int noOfTeamHighlighted = getHighlightedTeamCount();
            /* Adding The Standings Rows In The Table Layout One By One */
            for (int i = 0; i < datas.length;i++) {
                addStandingsTableRow(i,noOfTeamHighlighted);
            }
        }else{
            mtvNoContent.setVisibility(View.VISIBLE);
        }
    }
    /* Getting no of row highlighted for a particular league */
    private Integer getHighlightedTeamCount(){
        int noOfTeamHighlighted = 0;
        /* In Case of Match Centre */
        ConfigObject.LeagueWiseMCCondition[] leagueWiseMCConditions;
        if(mFootballMCActivity != null) {
            // In the match-centre case, the league id comes from the activity's launcher object.
            leagueWiseMCConditions = mFootballMCActivity.getMatchCentreInfo().leagueWiseMCCondition;
            for(ConfigObject.LeagueWiseMCCondition leagueWiseMCCondition : leagueWiseMCConditions){
                if(leagueWiseMCCondition.leagueId.equalsIgnoreCase(mFootballMCActivity.mFootballMCLauncherObject.leagueId)){
                    noOfTeamHighlighted = leagueWiseMCCondition.noOfTeamHighlighted;
                }
            }
        }
        /* In Case of Home Screen */
        else if(mHomeStandingsFragment != null) {
            // In the home case, the league id comes from the league at mPosition in the cached
            // standings.
            leagueWiseMCConditions = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
            for(ConfigObject.LeagueWiseMCCondition leagueWiseMCCondition : leagueWiseMCConditions){
                if(leagueWiseMCCondition.leagueId.
                        equalsIgnoreCase(getStandingsObject().Standings.leagues[mPosition].leagueId)){
                    noOfTeamHighlighted = leagueWiseMCCondition.noOfTeamHighlighted;
                }
            }
        }

        return noOfTeamHighlighted;
    }

    /* Adding The Data Rows From Json Object In Table Layout */
    public void addStandingsTableRow(int index,int noOfTeamHighlighted){
        TableRow tableRow = (TableRow) LayoutInflater.
                from(getActivity()).inflate(R.layout.item_mc_standings, mStandingsTableLayout, false);
        TextViewLight tvTeamName = (TextViewLight) tableRow.findViewById(R.id.tv_standings_team_name);
        TextViewLight tvPlayed = (TextViewLight) tableRow.findViewById(R.id.tv_standings_played);
        TextViewLight tvWon = (TextViewLight) tableRow.findViewById(R.id.tv_standings_won);
        TextViewLight tvDraw = (TextViewLight) tableRow.findViewById(R.id.tv_standings_draw);
        TextViewLight tvLost = (TextViewLight) tableRow.findViewById(R.id.tv_standings_lost);
        TextViewLight tvGd = (TextViewLight) tableRow.findViewById(R.id.tv_standings_gd_or_sd);
        TextViewLight tvPts = (TextViewLight) tableRow.findViewById(R.id.tv_standings_pts);

        FootballStandingsObject footballStandingsObject = getStandingsObject();
        FootballStandingsObject.Data data = null;
        if (mHomeStandingsFragment != null) {
            data = footballStandingsObject.Standings.leagues[mPosition].Data[index];
        } else if (mFootballMCActivity != null) {
            data = footballStandingsObject.Standings.Data[index];
        }

        tvTeamName.setText(data.Team);
        tvPlayed.setText(data.P);
        tvWon.setText(data.W);
        tvDraw.setText(data.D);
        tvLost.setText(data.L);
        tvGd.setText(data.GD);
        tvPts.setText(data.Pts);

        // Adding A Horizontal Divider
        View dividerView = new View(getActivity());
        // The divider height comes from a dimension resource; the int cast cuts off any fraction
        // of a pixel.
        float height = getActivity().getResources().getDimension(R.dimen.p_1_t_1);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) height);
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundColor(getResources().getColor(R.color.white_15_alpha));
        // For example, with a count of 4, rows 0 to 3 get the gray background and every later row
        // gets the translucent black one.
        if(index<noOfTeamHighlighted){
            tableRow.setBackgroundColor(getResources().getColor(R.color.gray));
        }else{
            tableRow.setBackgroundColor(getResources().getColor(R.color.black_20_alpha));
        }

        // Each team adds two children, its row and then a divider, so the table holds twice as
        // many children as teams.
        mStandingsTableLayout.addView(tableRow);
        mStandingsTableLayout.addView(dividerView);
    }

    /**
     * DataModel is shared, so every read returns whatever the most recent response stored.
     */
    private FootballStandingsObject getStandingsObject() {
        return DataModel.getInstance().getFootballStandingsObject();
    }

    @Override
    public void onRefreshStarted(View view) {
        // A refresh repeats the same URL and JSON name, and onRequestComplete clears the
        // indicator. When offline, the indicator is stopped here instead.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getFootballStandingsJsonUrl(), Constant.FOOTBALL_STANDINGS_JSON, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * The retry view takes the place of both the header row and the scroll view.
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
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Restores the table area before retrying, so a successful load has somewhere to draw.
            hideRetryView();
            setStandingData();
        }
    };

    @Override
    public void onRequestComplete(String resultData, String jsonName) {
        // Both indicators are cleared first, whichever one started the request.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (jsonName.equals(Constant.FOOTBALL_STANDINGS_JSON)) {
            // The raw string is handed to DataModel, and a null object read back afterwards is
            // treated as a failed load.
            DataModel.getInstance().setFootballStandingsObject(resultData);
            if (DataModel.getInstance().getFootballStandingsObject() != null) {
                setStandingsView();
            } else {
                showRetryView();
            }
        } else {
            // A response for any other JSON name is treated as a failure here.
            showRetryView();
        }
    }
}
