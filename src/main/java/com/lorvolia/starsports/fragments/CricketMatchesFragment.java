/*
 * Shows the matches of one cricket tour, picked by the FRAGMENT_INDEX argument, in a sticky-header
 * list. Match data lives in the DataModel singleton. When it is absent, the fragment fetches the
 * JSON named by the parent HomeToursFragment's selected menu item, and onRequestComplete stores
 * that data and builds the view. Building the view reformats the tour's match dates, sorts the
 * matches by start date and narrows them by the team filter kept per tour in Utils. It then hands
 * them to the adapter and scrolls near today. Pull-to-refresh and the retry button repeat the
 * load, and a broadcast received while resumed hands the current list to the adapter again.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.lorvolia.starsports.adapters.CricketMatchesStickyListAdapter;
import com.lorvolia.starsports.handlers.MatchesFilterCallback;
import com.lorvolia.starsports.model.CricketMatchesFilterObject;
import com.lorvolia.starsports.model.CricketMatchesObject;
import com.lorvolia.starsports.model.CricketMatchesObject.MatchItem;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CricketMatchesFragment extends Fragment implements HttpResponseProvider, OnRefreshListener, MatchesFilterCallback {
    public static String TAG = "CricketMatchesFragment";
    
    /**
     * Set in onAttach only when the parent is a HomeToursFragment; getCricketMatchesJsonUrl reads
     * it without a null check, so any network load relies on that parent.
     */
    private HomeToursFragment mHomeToursFragment;
    
    /**
     * Index into the shared tours array, read from the arguments in onCreateView before any data
     * is used.
     */
    private int mPosition;
    
    private StickyListHeadersListView mMatchesListView;
    /**
     * The sorted and filtered list the adapter shows; applyFilters may replace it with a narrower
     * list.
     */
    private ArrayList<MatchItem> mMatchesList;
    private ArrayList<MatchItem> mMatchesListTemp;
    private CricketMatchesStickyListAdapter mMatchesStickyListAdapter;
    
    private PullToRefreshLayout mPullToRefreshLayout;
    
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    
    private ProgressBar mProgressBar;
    
    /**
     * One pattern shared by setMatchesList, StartDateComparator and getNearestDateIndex, so the
     * dates written into startDate parse back with the same format.
     */
    private SimpleDateFormat startDateFormat = new SimpleDateFormat(Constant.DATE_WITH_TIME_FORMAT, Locale.US);
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
        
        Fragment parentFragment = getParentFragment();
        // If the parent is not a HomeToursFragment, a reference kept from an earlier attach is
        // left in place and a warning is logged only when there is none.
        if (parentFragment != null && (parentFragment instanceof HomeToursFragment)) {
            mHomeToursFragment = (HomeToursFragment) parentFragment;
        } else if (mHomeToursFragment == null) {
            Log.w(TAG, "onAttach: parent fragment is not the instance of CricketMatchesFragment");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The team filter is chosen from the action bar's filter item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.actionbar_filter_menu, menu);
        final MenuItem filterItem = menu.findItem(R.id.menu_item_filter);
        // Clicks on the action view's icon do not reach onOptionsItemSelected on their own.
        filterItem.getActionView().findViewById(R.id.ic_tv_guide_filter).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onOptionsItemSelected(filterItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_filter) {
            showTeamFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the teams of this tour; the chosen ones are kept per tour through
     * Utils.setCricketMatchesFilterObject, so the list stays narrowed when the tab is built again.
     * Choosing none shows every match.
     */
    private void showTeamFilter() {
        if (getCricketMatchesObject() == null) {
            return;
        }
        // The filter is stored under the tour id, so each tour tab keeps its own choice.
        final String tourId = getCricketMatchesObject().fixturesAndResults.data.tours[mPosition].tourId;
        // A TreeSet sorts names and drops repeats, so matches India v Australia and Australia v
        // England give the items Australia, England, India.
        TreeSet<String> teamSet = new TreeSet<String>();
        for (MatchItem matchItem : getCricketMatchesObject().fixturesAndResults.data.tours[mPosition].matchList) {
            teamSet.add(matchItem.teamAFullName);
            teamSet.add(matchItem.teamBFullName);
        }
        final String[] teamNames = teamSet.toArray(new String[teamSet.size()]);
        final boolean[] checkedTeams = new boolean[teamNames.length];
        // Restores the ticks from the kept filter; names that no longer appear in the tour are
        // dropped silently.
        CricketMatchesFilterObject keptFilter = Utils.getCricketMatchesFilterObject(tourId);
        if (keptFilter != null && keptFilter.teamId != null) {
            List<String> keptTeams = Arrays.asList(keptFilter.teamId);
            for (int i = 0; i < teamNames.length; i++) {
                checkedTeams[i] = keptTeams.contains(teamNames[i]);
            }
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.filter)
                .setMultiChoiceItems(teamNames, checkedTeams, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog writes into the same array the Apply button reads, so ticks
                        // made before Cancel are discarded with the dialog.
                        checkedTeams[which] = isChecked;
                    }
                }).setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> chosenTeams = new ArrayList<String>();
                        for (int i = 0; i < teamNames.length; i++) {
                            if (checkedTeams[i]) {
                                chosenTeams.add(teamNames[i]);
                            }
                        }
                        // applyFilters compares teamId with the teams' full names.
                        CricketMatchesFilterObject filterObject = new CricketMatchesFilterObject();
                        // An empty choice is stored as null, which makes applyFilters skip team
                        // filtering and show every match.
                        filterObject.teamId = chosenTeams.isEmpty() ? null : chosenTeams.toArray(new String[chosenTeams.size()]);
                        Utils.setCricketMatchesFilterObject(tourId, filterObject);
                        // Rebuilds the list from the model, so the new filter is applied to the
                        // full tour rather than to the already narrowed list.
                        onFilterMatchesList();
                    }
                }).show();
    }

    @Override
    public void onFilterMatchesList() {
        setMatchesView();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments mPosition stays 0, so the first tour is shown.
            mPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
        }
        
        View view = inflater.inflate(R.layout.fragment_cricket_matches, container, false);
        // Views must exist before setMatchesData, which may show the progress bar or fill the list
        // straight away.
        initializeViews(view);
        
        setMatchesData();
        
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Runs after onCreateView so the inflated view can be wrapped by the pull-to-refresh
        // layout created in initializeViews.
        setPullToRefreshLayout(view);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onPause.
        getActivity().registerReceiver(mPushSDKBroadcastReceiver, new IntentFilter("Refresh Push Scorecard Data"));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so list refreshes from broadcasts happen only
        // while the fragment is in the foreground.
        getActivity().unregisterReceiver(mPushSDKBroadcastReceiver);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    public CricketMatchesFragment() {
    }
    
    public void initializeViews(View view) {
        
        mMatchesListView = (StickyListHeadersListView) view.findViewById(R.id.sticky_list_cricket_matches);
        
        // Headers scroll with the list instead of pinning to the top.
        mMatchesListView.setAreHeadersSticky(false);
        
        // Created empty here and configured later by setPullToRefreshLayout; onRequestComplete and
        // onRefreshStarted call setRefreshComplete on it.
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_cricket_matches);
    }
    
    private void setPullToRefreshLayout(View view) {
        
        UIUtils.StickyListViewDelegate delegate = new UIUtils.StickyListViewDelegate();
        ViewGroup vg = (ViewGroup) view;
        // The delegate lets the library tell when the sticky list is scrolled to its top, which
        // decides when a pull starts a refresh.
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(vg).theseChildrenArePullable(mMatchesListView)
                .useViewDelegate(StickyListHeadersListView.class, delegate).listener(this)
                .options(UIUtils.getPullToRefreshOptions(getActivity())).setup(mPullToRefreshLayout);
    }
    
    private void setMatchesData() {
        // Data already in DataModel is reused without a request, so switching tabs does not fetch
        // again.
        if (getCricketMatchesObject() != null) {
            setMatchesView();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The CRICKET_MATCHES_JSON key comes back in onRequestComplete to tell this response
            // from others.
            HttpHandler.get(getCricketMatchesJsonUrl(), Constant.CRICKET_MATCHES_JSON, this);
        }
    }
    
    private CricketMatchesObject getCricketMatchesObject() {
        return DataModel.getInstance().getCricketMatchesObject();
    }
    
    private String getCricketMatchesJsonUrl() {
        MenuObject.DrawerMenuItem drawerMenuItem = mHomeToursFragment.getSelectedMenuItem();
        return drawerMenuItem.jsonUrl;
    }
    
    private void setMatchesView() {
        setMatchesList();
        setMatchesAdapter();
    }
    
    private void setMatchesAdapter() {
        // The adapter is created once; later builds pass the new list to it so the list view keeps
        // the same adapter.
        if (mMatchesStickyListAdapter != null) {
            mMatchesStickyListAdapter.updateMatchList(mMatchesList);
        } else {
            mMatchesStickyListAdapter = new CricketMatchesStickyListAdapter(getActivity(), mMatchesList);
            mMatchesListView.setAdapter(mMatchesStickyListAdapter);
        }
        
        // Scrolls so the row just before the first match on or after today is at the top.
        mMatchesListView.setSelection(getNearestDateIndex());
    }
    
    private void setMatchesList() {
        mMatchesList = new ArrayList<CricketMatchesObject.MatchItem>();
        for (MatchItem matchItem : getCricketMatchesObject().fixturesAndResults.data.tours[mPosition].matchList) {
            // Each item goes through getCloneObject before its startDate and startTime are
            // rewritten for display.
            MatchItem matchObject = matchItem.getCloneObject();
            
            // Utils.getMatchDate turns the stored start date and gmtOffset into one Date that
            // gives both the display date and the 24-hour time.
            Date date = Utils.getMatchDate(matchObject.startDate, matchObject.gmtOffset);
            matchObject.startDate = startDateFormat.format(date);
            
            SimpleDateFormat timeSdf = new SimpleDateFormat(Constant.TIME_WITH_24_FORMAT, Locale.US);
            matchObject.startTime = timeSdf.format(date);
            
            mMatchesList.add(matchObject);
        }
        
        // Sorting runs on the reformatted startDate strings, which StartDateComparator parses with
        // startDateFormat.
        Collections.sort(mMatchesList, new StartDateComparator());
        
        applyFilters();
    }
    
    private void applyFilters() {
        // mMatchesListTemp holds the filtered view; it becomes mMatchesList below, which the
        // adapter and the push receiver read.
        mMatchesListTemp = mMatchesList;
        
        String tourId = getCricketMatchesObject().fixturesAndResults.data.tours[mPosition].tourId;
        CricketMatchesFilterObject filterObject = Utils.getCricketMatchesFilterObject(tourId);
        
        if (filterObject == null) {
            // Without a kept filter for this tour, mMatchesList stays the full sorted list.
            return;
        }
        
        if (filterObject.teamId != null) {
            // Collections2.filter returns a live view, so it is copied into a new ArrayList before
            // being stored.
            mMatchesListTemp = Lists.newArrayList(Collections2.filter(mMatchesListTemp, new TeamNameFilter(
                    filterObject.teamId)));
        }
        
        if (filterObject.venues != null) {
            
        }
        
        if (filterObject.matchDate != null) {
            
        }
        mMatchesList = mMatchesListTemp;
    }
    
    private int getNearestDateIndex() {
        Date dateToday = Calendar.getInstance().getTime();
        
        // Stays at the list size when no match is on or after today, so the result points at the
        // last item.
        int nearestDateIndex = mMatchesList.size();
        
        try {
            String dateString = startDateFormat.format(dateToday);
            // Today goes through the same pattern as the match dates, so both sides are compared
            // at the same precision.
            dateToday = startDateFormat.parse(dateString);
            
            for (int index = 0; index < mMatchesList.size(); ++index) {
                Date matchDate = startDateFormat.parse(mMatchesList.get(index).startDate);
                
                // Date.compareTo returns 0 or 1 here for a match on or after today, so the loop
                // stops at the first such match in the sorted list.
                if (0 == matchDate.compareTo(dateToday) || 1 == matchDate.compareTo(dateToday)) {
                    nearestDateIndex = index;
                    break;
                }
            }
        } catch (Exception e) {
            // A parse failure stops the search, and the index found so far, or the list size, is
            // used.
            e.printStackTrace();
        }
        
        // Example: if the first match from today is at index 3, the result is 2. An empty list, or
        // a first match at index 0, gives -1.
        return nearestDateIndex - 1;
    }
    
    @Override
    public void onRefreshStarted(View view) {
        // Without a connection the refresh indicator is stopped at once, so it does not spin while
        // the no-network dialog is shown.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getCricketMatchesJsonUrl(), Constant.CRICKET_MATCHES_JSON, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }
    
    private void showRetryView() {
        mMatchesListView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }
    
    private void hideRetryView() {
        mMatchesListView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }
    
    @Override
    public void onRequestComplete(String data, String requestedJson) {
        // Both the first load's progress bar and a pull-to-refresh indicator are cleared,
        // whichever one started the request.
        mProgressBar.setVisibility(View.GONE);
        
        mPullToRefreshLayout.setRefreshComplete();
        
        if (requestedJson.equals(Constant.CRICKET_MATCHES_JSON)) {
            
            // The raw response is handed to DataModel to parse, and the following null check
            // treats a null result as a failed load.
            DataModel.getInstance().setCricketMatchesObject(data);
            
            if (getCricketMatchesObject() != null) {
                
                setMatchesView();
                
            } else {
                
                showRetryView();
            }
        } else {
            
            // A response for any other key is treated as a failure for this screen.
            showRetryView();
        }
    }
    
    private BroadcastReceiver mPushSDKBroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mMatchesStickyListAdapter != null && mMatchesList != null) {
                // Hands the current list to the adapter again without reloading or refiltering, so
                // rows redraw from the items it already holds.
                mMatchesStickyListAdapter.updateMatchList(mMatchesList);
            }
        }
    };
    
    private class StartDateComparator implements Comparator<MatchItem> {
        
        @Override
        public int compare(CricketMatchesObject.MatchItem o1, CricketMatchesObject.MatchItem o2) {
            // Stays 0 when either date fails to parse, so such items keep no defined order
            // relative to others.
            int compareResult = 0;
            
            try {
                Date dateObj1 = startDateFormat.parse(o1.startDate);
                Date dateObj2 = startDateFormat.parse(o2.startDate);
                compareResult = dateObj1.compareTo(dateObj2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return compareResult;
        }
    }
    
    public final class TeamNameFilter implements Predicate<CricketMatchesObject.MatchItem> {
        private final List<String> teamNameList;
        
        public TeamNameFilter(String[] teamNames) {
            teamNameList = Arrays.asList(teamNames);
        }
        
        @Override
        public boolean apply(MatchItem matchItem) {
            // Keeps a match when either side is chosen, so choosing only Australia keeps both
            // India v Australia and Australia v England.
            return teamNameList.contains(matchItem.teamAFullName) || teamNameList.contains(matchItem.teamBFullName);
        }
    }
    
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        
        @Override
        public void onSingleClick(View v) {
            // The list is shown again before reloading; a failed reload brings the retry view back
            // through onRequestComplete.
            hideRetryView();
            // If DataModel already holds the data, this rebuilds the list without a request.
            setMatchesData();
        }
    };
}
