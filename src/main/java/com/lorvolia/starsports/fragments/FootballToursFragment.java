/*
 * Shows football fixtures as one tab per calendar day, using the match feed cached in the
 * DataModel singleton or downloaded from the selected drawer item's jsonUrl. After a feed arrives,
 * setFootballMatches must run before setToursViewPager. It reformats and sorts the matches, groups
 * them by day, sorts the days and picks the first day on or after today. The pager then opens on
 * that day. getMatchesListForSelectedDate gives each day's matches ordered by the league order in
 * the app config. A missing feed, a failed request or a feed with no usable dates shows the retry
 * view.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.FootballToursPagerAdapter;
import com.lorvolia.starsports.model.ConfigObject.LeagueWiseMCCondition;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMatchesObject;
import com.lorvolia.starsports.model.FootballMatchesObject.MatchItem;
import com.lorvolia.starsports.model.MenuObject.DrawerMenuItem;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FootballToursFragment extends Fragment implements HttpResponseProvider {
	public static final String TAG = "FootballToursFragment";

	/**
	 * Set in onAttach; getSelectedMenuItem dereferences it, so the view setup and the URL lookup
	 * need it to be non-null.
	 */
	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mToursViewPager;
	private FootballToursPagerAdapter mFootballToursPagerAdapter;
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	
	/**
	 * Maps a configured leagueId to its position in the config array, which LeagueComparator uses
	 * as a sort rank.
	 */
	private HashMap<String, Integer> mLeagueOrderMapping;
	private ArrayList<FootballMatchesObject.MatchItem> mMatchesList;
	/**
	 * Keys are day-only Dates, parsed back from DATE_WITHOUT_TIME_FORMAT, so a lookup must use a
	 * key of the same form, such as an entry of mMatchDatesList.
	 */
	private HashMap<Date, ArrayList<FootballMatchesObject.MatchItem>> mDateWiseMatchesList;
	/**
	 * The keys of mDateWiseMatchesList in ascending order; the pager adapter is built from this
	 * list, so a page position is also an index here.
	 */
	private ArrayList<Date> mMatchDatesList;
	private Date mNearestDate;
	/**
	 * Page opened first; it stays 0 if no day was chosen.
	 */
	private int mNearestDateIndex = 0;
	
	/**
	 * Shared by setMatchesList, which writes startDate, and MatchStartDateComparator, which reads
	 * it back, so both must keep this one pattern.
	 */
	private SimpleDateFormat startDateFormat = new SimpleDateFormat(Constant.DATE_WITH_TIME_FORMAT, Locale.US);
	
	public FootballToursFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");

		// The parent fragment wins over the activity; if neither implements the listener, any
		// earlier value is kept.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null
				&& parentFragment instanceof OnDrawerMenuItemSelectedListener) {
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
		} else if (activity != null
				&& activity instanceof OnDrawerMenuItemSelectedListener) {
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
		} else if (mOnDrawerMenuItemSelectedListener == null) {
			Log.w(TAG,
					"onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_home_tours, container, false);
		// Views must exist before setFootballMatchesData, which may fill the pager or show the
		// retry view at once when the feed is cached.
		initializeViews(view);
		setFootballMatchesData();
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(menu != null){
			menu.removeItem(R.id.menu_item_filter);
			menu.removeItem(R.id.menu_item_share);
		}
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	private void initializeViews(View view){
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_slide_tab_strip);
		mToursViewPager = (ViewPager) view.findViewById(R.id.viewpager_home_tours);
		
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);
		
		 UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header , new ColorDrawable(Res.color(R.color.ebony_clay)), true, true, true, true);
		 // The title is the selected drawer item's displayName, so this needs the listener from
		 // onAttach.
		 getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
	}

	private void setFootballMatchesData(){
		// Cached data is reused; otherwise the request callback re-enters this method once
		// DataModel holds the parsed object. A feed without match dates is dropped and shows the
		// retry view, so retry downloads again.
		if(getFootballMatchesObject() != null){
			setFootballMatches();
			if(mMatchDatesList.isEmpty()){
				DataModel.getInstance().setFootballMatchesObject(null);
				showRetryView();
				return;
			}
			setToursViewPager();
		}else{
			UIUtils.showProgressDialog(getActivity());
			// This fragment is the callback, so the response comes back through onRequestComplete,
			// keyed by FOOTBALL_MATCHES_JSON.
			HttpHandler.get(getFootballMatchesJsonUrl(), Constant.FOOTBALL_MATCHES_JSON, this);
		}
	}
	
	private FootballMatchesObject getFootballMatchesObject(){
		return DataModel.getInstance().getFootballMatchesObject();
	}
	
	/**
	 * @return - football matches json url
	 */
	public String getFootballMatchesJsonUrl(){
		DrawerMenuItem selectedMenuItem = getSelectedMenuItem();
		return selectedMenuItem.jsonUrl;
	}
	
	private void setToursViewPager() {
		// Built from the same sorted date list that onPageSelected indexes, so positions line up.
		mFootballToursPagerAdapter = new FootballToursPagerAdapter(getChildFragmentManager(), mMatchDatesList);
        mToursViewPager.setAdapter(mFootballToursPagerAdapter);
        // Keeps two pages on each side of the current one alive.
        mToursViewPager.setOffscreenPageLimit(2);
        mToursViewPager.setCurrentItem(mNearestDateIndex);
        setPagerSlidingTabStrip();
        // mNearestDate is non-null here because this runs only when the date list is non-empty.
        setGTMScreenOpenEvent(mNearestDate.toString());
	}
	
	private void setPagerSlidingTabStrip() {
        mPagerSlidingTabStrip.setViewPager(mToursViewPager, true);
        UIUtils.setPagerSlidingTabStripProperties(getActivity(), mPagerSlidingTabStrip);
        UIUtils.setHighlightedTabColor(getActivity(), mNearestDateIndex, mToursViewPager, mPagerSlidingTabStrip);
        mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
    }
	
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			UIUtils.setHighlightedTabColor(getActivity(), position, mToursViewPager, mPagerSlidingTabStrip);
			// Each page change sends one analytics screen event named after that page's date.
			if(mFootballToursPagerAdapter!=null)setGTMScreenOpenEvent(mMatchDatesList.get(position).toString());
		}

		@Override
		public void onPageScrollStateChanged(int status) {
		}
	};

	public void setFootballMatches() {
		setLeagueOrderMapping();
		setMatchesList();
		setDateWiseMatchesList();
		setMatchesDateList();
		setNearestDateAndIndex();
	}

	private void setLeagueOrderMapping() {
		mLeagueOrderMapping = new HashMap<String, Integer>();
		// Each array index becomes the league's rank. A leagueId listed twice keeps its last
		// index.
		LeagueWiseMCCondition[] leagueWiseMCConditionArray = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
		for (int i = 0; i < leagueWiseMCConditionArray.length; i++) {
			mLeagueOrderMapping.put(leagueWiseMCConditionArray[i].leagueId, i);
		}
	}
	
	private void setMatchesList(){
		mMatchesList = new ArrayList<FootballMatchesObject.MatchItem>();
		for(MatchItem matchItem : getFootballMatchesObject().FixturesAndResults.data.matches.matchList){
			// startDate and startTime are rewritten below on the object getCloneObject returns,
			// and later steps read these rewritten values.
			MatchItem matchObj = matchItem.getCloneObject();
			// Combines the feed's startDate with gmtOffset into a Date. That Date is then written
			// out as full date-time and as 24-hour time.
			Date startDate = Utils.getMatchDate(matchObj.startDate, matchObj.gmtOffset);
			matchObj.startDate = startDateFormat.format(startDate);
			
			SimpleDateFormat sdf = new SimpleDateFormat(Constant.TIME_WITH_24_FORMAT, Locale.US);
			matchObj.startTime = sdf.format(startDate);
			mMatchesList.add(matchObj);
		}
		
		// Sorting chronologically puts same-day matches next to each other, which
		// setDateWiseMatchesList depends on.
		Collections.sort(mMatchesList, new MatchStartDateComparator());
	}
	
	private class MatchStartDateComparator implements Comparator<MatchItem> {
        @Override
        public int compare(MatchItem lhs, MatchItem rhs) {
            int result = 0;
            try{
            	Date lhsDate = startDateFormat.parse(lhs.startDate);
            	Date rhsDate = startDateFormat.parse(rhs.startDate);
            	result = lhsDate.compareTo(rhsDate);
            }catch(Exception e){
            	e.printStackTrace();
            }
            return result;
        }
    }
	
	private void setDateWiseMatchesList(){
		// Cutting a startDate down to this day-only pattern and parsing it back gives one key per
		// calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat(Constant.DATE_WITHOUT_TIME_FORMAT, Locale.US);
		mDateWiseMatchesList = new HashMap<Date, ArrayList<MatchItem>>();
		try{
			ArrayList<MatchItem> singleDateMatchList = null;
			String compareDateStr = "";
			for(int i = 0 ; i < mMatchesList.size() ; i++){
				MatchItem matchObj = mMatchesList.get(i);
				// If matches sorted as A (day 1), B (day 1), C (day 2), then A opens a list, B
				// joins it, C stores day 1 → [A, B] and opens [C], and the last-index check stores
				// day 2 → [C].
				String startDateStr = sdf.format(sdf.parse(matchObj.startDate));
				if(!startDateStr.equalsIgnoreCase(compareDateStr)){
					//putting the older list to the hasmap
					if(!compareDateStr.equalsIgnoreCase(""))mDateWiseMatchesList.put(sdf.parse(compareDateStr), singleDateMatchList);
					singleDateMatchList = new ArrayList<FootballMatchesObject.MatchItem>();
					singleDateMatchList.add(matchObj);
					compareDateStr = sdf.format(sdf.parse(matchObj.startDate));
				}else{
					singleDateMatchList.add(matchObj);
				}
				//putting the last list to the hasmap
				if(i == mMatchesList.size() - 1 && singleDateMatchList!=null) mDateWiseMatchesList.put(sdf.parse(compareDateStr), singleDateMatchList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setMatchesDateList() {
		mMatchDatesList = new ArrayList<Date>();
		// HashMap keys come out in no fixed order, hence the sort below.
		for (Date key : mDateWiseMatchesList.keySet()) {
			mMatchDatesList.add(key);
		}

		Collections.sort(mMatchDatesList, new DateComparator());
	}
	
	private class DateComparator implements Comparator<Date> {
		public int compare(Date d1, Date d2) {
			return d1.compareTo(d2);
		}
	}

	private void setNearestDateAndIndex(){
		Date today = Calendar.getInstance().getTime();
		try{
			SimpleDateFormat sdf = new SimpleDateFormat(Constant.DATE_WITHOUT_TIME_FORMAT, Locale.US);
			String todayStr = sdf.format(today);
			// Today is cut to its day so that a date key for today compares as exactly equal.
			today = sdf.parse(todayStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// With no date on or after today, the last (latest) date is the fallback; an empty date
		// list (no matches) sets nothing, and setFootballMatchesData shows the retry view.
		if(mMatchDatesList.isEmpty()) return;
		mNearestDate = mMatchDatesList.get(mMatchDatesList.size()-1);
		mNearestDateIndex = mMatchDatesList.size()-1;
		// The first day not before today wins. If the sorted days are the 1st, 3rd and 5th and
		// today is the 2nd, index 1 (the 3rd) is chosen; if today is the 6th, the fallback index 2
		// stays.
		for(int i = 0 ; i < mMatchDatesList.size() ; i++){
			if(mMatchDatesList.get(i).compareTo(today) == 0 || 1 == mMatchDatesList.get(i).compareTo(today)){
				mNearestDate = mMatchDatesList.get(i);
				mNearestDateIndex = i;
				break;
			}
		}
	}
	
	/**
	 * Returns null for a date that is not a key. Otherwise it sorts the stored list in place by
	 * league rank. Collections.sort is stable, so matches of one league keep their chronological
	 * order.
	 */
	public ArrayList<MatchItem> getMatchesListForSelectedDate(Date selectedDate){
		ArrayList<MatchItem> matchListForSelectedDate = mDateWiseMatchesList.get(selectedDate);
		if(matchListForSelectedDate != null){
			Collections.sort(matchListForSelectedDate, new LeagueComparator());
		}
		return matchListForSelectedDate;
	}


	private class LeagueComparator implements Comparator<MatchItem> {
        @Override
        public int compare(MatchItem lhs, MatchItem rhs) {
            
            // A tourId that is not among the configured leagueIds sorts after the configured leagues.
            Integer lhsOrder = mLeagueOrderMapping.containsKey(lhs.tourId) ? mLeagueOrderMapping.get(lhs.tourId) : Integer.MAX_VALUE;
            Integer rhsOrder = mLeagueOrderMapping.containsKey(rhs.tourId) ? mLeagueOrderMapping.get(rhs.tourId) : Integer.MAX_VALUE;
            // Integer.compareTo avoids the overflow that subtracting Integer.MAX_VALUE ranks could
            // cause.
            return lhsOrder.compareTo(rhsOrder);
        }
    }

	/**
	 * @return - selected menu item
	 */
	public DrawerMenuItem getSelectedMenuItem() {
		// Throws if onAttach found no listener.
		DrawerMenuItem selectedMenuItem = mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem();
		return selectedMenuItem;
	}

	private void showRetryView(){
		mToursViewPager.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}
	
	private void hideRetryView(){
		mToursViewPager.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}
	
	@Override
	public void onRequestComplete(String result, String requestedJson) {
		// The progress dialog is closed first, so it is closed even when the response is dropped.
		UIUtils.dismissProgressDialog();
		// A response arriving after the screen was left is dropped.
		if (getActivity() == null) {
			return;
		}
		if (requestedJson.equals(Constant.FOOTBALL_MATCHES_JSON)) {
			// If DataModel holds no object after storing the result, the retry view is shown
			// instead of re-entering setFootballMatchesData.
			DataModel.getInstance().setFootballMatchesObject(result);
			if (getFootballMatchesObject() != null) {
				setFootballMatchesData();
			}else{
				showRetryView();
			}
        }else{
			// A response for any other request key also leads to the retry view.
			showRetryView();
		}
	}

	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The pager is shown again before reloading. If the feed is still cached,
			// setFootballMatchesData rebuilds from it without a request.
			hideRetryView();
			setFootballMatchesData();
		}
	};
	
	private void setGTMScreenOpenEvent(String screenName) {
		// The screen name is the match-listing string, a space and Date.toString() of the page's
		// day; this text goes in both the screen and label slots.
		GTM.pushScreenLoadEvent(getActivity(),
				Res.string(R.string.gtm_sport_football),
				Res.string(R.string.gtm_screen_match_listing) + " " + screenName,
				"", "",
				Res.string(R.string.gtm_screen_match_listing) + " " + screenName);
	}
	
}
