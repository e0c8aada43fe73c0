/*
 * Shows one date's football matches in a list with section headers, and supports pull-to-refresh.
 * It depends on a parent FootballToursFragment: the parent supplies the matches for the date and
 * the refresh URL, and rebuilds its data after a fetch. onCreateView reads the date and fills the
 * list, onViewCreated adds pull-to-refresh, and a finished refresh stores the JSON in DataModel
 * before the list is rebuilt.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolia.starsports.adapters.FootballMatchesStickyListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMatchesObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FootballMatchesFragment extends Fragment implements HttpResponseProvider, OnRefreshListener
{
	public static final String TAG = "FootballMatchesFragment";
	
	/**
	 * Null if the fragment was created without arguments.
	 */
	private Date mSelectedDate;
	private StickyListHeadersListView mMatchesListView;
	private FootballMatchesStickyListAdapter mMatchesStickyListAdapter;
	
	/**
	 * Maps the position of the first match in each tournament run to its league name.
	 */
	private SparseArray<String> mMatchSectionHeader;
	/**
	 * One entry per match, holding the position of that match's header, so it has the same length
	 * as the match list.
	 */
	private ArrayList<Integer> mHeaderIndices;
	
	private FootballToursFragment mFootballToursFragment; 
	/**
	 * Created in initializeViews, but only wired to the view in onViewCreated, which runs after
	 * onCreateView.
	 */
	private PullToRefreshLayout mPullToRefreshLayout;
	
	@Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        Fragment parentFragment = this.getParentFragment();
        // Unlike the favourites screen, there is no fallback to the activity. Without this parent
        // the list stays empty and a refresh uses an empty URL.
        if (parentFragment != null && parentFragment instanceof FootballToursFragment) 
        {
        	mFootballToursFragment = (FootballToursFragment) parentFragment;
        }
        else if (mFootballToursFragment == null)
        {
            Log.w(TAG, "onAttach: parent fragment is not the instance of FootballToursFragment");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_football_matches, container, false);
		
		if(getArguments() != null)
		{
			mSelectedDate = (Date) getArguments().getSerializable(Constant.SELECTED_DATE);
		}
		
		initializeViews(view);
		setMatchesView();
		
		return view;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
		super.onViewCreated(view, savedInstanceState);
		setPullToRefreshLayout(view);
	}
	
	public void initializeViews(View view)
	{
		mMatchesListView = (StickyListHeadersListView)view.findViewById(R.id.sticky_list_football_matches);
		mMatchesListView.setAreHeadersSticky(false);
		mPullToRefreshLayout= new PullToRefreshLayout(getActivity());
	}
	
	 private void setPullToRefreshLayout(View view)
	    {
		 	// The library needs a view delegate for this list type to tell when it can be pulled.
		 	UIUtils.StickyListViewDelegate sticky_delegate = new UIUtils.StickyListViewDelegate();
		 	// The cast requires the inflated root layout to be a ViewGroup.
		 	ViewGroup root_view = (ViewGroup)  view;
	        ActionBarPullToRefresh.from(getActivity())
	                .insertLayoutInto(root_view)
	                .theseChildrenArePullable(mMatchesListView)
	                .useViewDelegate(StickyListHeadersListView.class, sticky_delegate)
	                .listener(this)
	                .options(UIUtils.getPullToRefreshOptions(getActivity()))
	                .setup(mPullToRefreshLayout);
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
    public void onPause() 
    {
        super.onPause();
    }
	
	@Override
	public void onDestroy() {
	super.onDestroy();
	}

	
	private void setMatchesView()
	{
		if(mFootballToursFragment != null)
	  	{
			ArrayList<FootballMatchesObject.MatchItem> matchesList = mFootballToursFragment.getMatchesListForSelectedDate(mSelectedDate);
				// A null list leaves any previous adapter in place.
				if(matchesList!=null) {
					setMatchHeaderAndIndices(matchesList);
					mMatchesStickyListAdapter = new FootballMatchesStickyListAdapter(getActivity(), matchesList, mMatchSectionHeader, mHeaderIndices);
					mMatchesListView.setAdapter(mMatchesStickyListAdapter);
				}
	  	}
	}
	
	private void setMatchHeaderAndIndices(ArrayList<FootballMatchesObject.MatchItem> matchesList)
	{
		mMatchSectionHeader = new SparseArray<String>();
		mHeaderIndices = new ArrayList<Integer>();
		String lastLeagueId = "";
		int lastKnownSeperatorPOsition = 0;
		try
		{
		// Headers start wherever the tour id changes from the previous match, not once per
		// distinct tour. Example: tour ids A, A, B, A give headers at 0, 2 and 3, and indices [0,
		// 0, 2, 3].
		for(int i = 0; i < matchesList.size(); i++)
		{
			String newLeagueId = matchesList.get(i).tourId;
			if(!(newLeagueId.equalsIgnoreCase(lastLeagueId)))
			{
				mMatchSectionHeader.put(i, matchesList.get(i).leagueName);
				mHeaderIndices.add(i);
				lastLeagueId = matchesList.get(i).tourId;
				lastKnownSeperatorPOsition = i;
			}
			else
			{
				mHeaderIndices.add(lastKnownSeperatorPOsition);
			}
		}
		}catch (Exception e){e.printStackTrace();}
		
	}
	
	 private String getFootballMatchesJsonUrl() 
	 {
		 String urlPath = "";
		 if(mFootballToursFragment != null)
		 {
			 urlPath = mFootballToursFragment.getFootballMatchesJsonUrl();
		 }
		 return urlPath;
	 }

	@Override
	public void onRefreshStarted(View view)
	{
		// When offline, the spinner is stopped at once and no request is made.
		if(Network.isConnected(getActivity()))
		{
			 HttpHandler.get(getFootballMatchesJsonUrl(), Constant.FOOTBALL_MATCHES_JSON, this);
		}
		 else
		{
			 mPullToRefreshLayout.setRefreshComplete();
			 UIUtils.showNoNetworkDialog(getActivity());
		}
	}
	
	/******************************************
	 * 			Network Methods		 		  *
	 *****************************************/
	 @Override
	 public void onRequestComplete(String output,String requestedJson)
	 {
		 // Stopped before the result is checked, so the indicator ends on every response.
		 mPullToRefreshLayout.setRefreshComplete();
		  if(requestedJson.equals(Constant.FOOTBALL_MATCHES_JSON))
		  {
			  DataModel.getInstance().setFootballMatchesObject(output);

			  if(DataModel.getInstance().getFootballMatchesObject() != null && mFootballToursFragment != null)
			  {
				  // The parent must rebuild its per-date lists from the new DataModel object
				  // before this fragment reads its date's list again.
				  this.mFootballToursFragment.setFootballMatches();
				  setMatchesView();
			  }
		  }
	 }
	
}
