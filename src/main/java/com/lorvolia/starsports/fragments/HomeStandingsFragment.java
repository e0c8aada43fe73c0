/*
 * Shows cricket or football standings as one pager tab per tour or league, under a sliding tab
 * strip. onAttach finds the drawer-menu listener that getSelectedMenuItem reads for the action bar
 * title and the download URL. onCreateView reads the sport type from the arguments, binds the
 * widgets and calls setStandingsData. setStandingsData builds the pager from data held in the
 * DataModel singleton, or starts a download whose onRequestComplete callback stores the result and
 * calls setStandingsData again. Failed or empty data shows a retry view, whose button repeats the
 * same path.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.HomeStandingsPagerAdapter;
import com.lorvolia.starsports.model.CricketStandingsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballStandingsObject;
import com.lorvolia.starsports.model.MenuObject;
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
import com.lorvolia.starsports.views.PagerSlidingTabStrip;

/**
 * Home standings fragment, one tab per cricket tour or football league.
 * 
 */
public class HomeStandingsFragment extends Fragment implements
		HttpResponseProvider {
	/**
	 * Log tag for this fragment.
	 */
	public static final String TAG = "HomeStandingsFragment";

	// UI widgets
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	/**
	 * Pager with one page per tour or league; showRetryView and hideRetryView swap its visibility
	 * with mRetryView.
	 */
	private ViewPager mToursViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	// Adapter
	private HomeStandingsPagerAdapter mHomeStandingsPagerAdapter;

	// non-ui
	private String mSportType;

	/**
	 * Set in onAttach and read by getSelectedMenuItem, so both the action bar title and the JSON
	 * URL depend on it being set before they are used.
	 */
	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");

		// the callback is looked up in this order:
		// 1) parent fragment, 2) parent activity, 3) log a warning
		Fragment parentFragment = getParentFragment();

		if (parentFragment != null
				&& parentFragment instanceof OnDrawerMenuItemSelectedListener) {
			// parent fragment implements it, use it as the callback
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
		} else if (activity != null
				&& activity instanceof OnDrawerMenuItemSelectedListener) {
			// parent activity implements it, use it as the callback
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
		} else if (mOnDrawerMenuItemSelectedListener == null) {
			// This branch only warns when no listener is held yet, so a listener kept from an
			// earlier attach stays in use.
			Log.w(TAG,
					"onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
		}

		// The action bar is restyled and retitled on every attach, with the title taken from the
		// drawer item selected at that moment.
		UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header,
				new ColorDrawable(Res.color(R.color.ebony_clay)), true, true,
				true, true);
		getActivity().getActionBar().setTitle(
				UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_tours, container,
				false);

		// The sport type picks the branch in setStandingsData, setPagerSlidingTabStrip and
		// setGTMScreenOpenEvent, so it must be read before setStandingsData runs below.
		if (getArguments().containsKey("TYPE SPORT")) {
			mSportType = getArguments().getString("TYPE SPORT", "");
		}
		
		// init the widgets
		initializeViews(view);

		// get json urls and set data to views
		setStandingsData();

		return view;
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

	/**
	 * Must run before setStandingsData, because the pager, tab strip and retry views bound here
	 * are used by both its success and failure paths.
	 */
	private void initializeViews(View view) {
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.pager_slide_tab_strip);
		mToursViewPager = (ViewPager) view
				.findViewById(R.id.viewpager_home_tours);

		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);
	}

	/**
	 * Entry point for the first load, for the download callback and for the retry button; the
	 * match ignores case, and any other sport type does nothing, leaving the pager empty.
	 */
	private void setStandingsData() {
		if (mSportType.equalsIgnoreCase("Cricket"))
			setCricketStandingsData();
		else if (mSportType.equalsIgnoreCase("Football"))
			setFootballStandingsData();
	}

	// Cricket Standings
	private void setCricketStandingsData() {
		// Cached branch versus download branch; on first visit the object is null, so a GET tagged
		// CRICKET_STANDINGS_JSON is sent and onRequestComplete later re-enters here with data
		// stored.
		if (getCricketStandingsObject() != null
				&& getCricketStandingsObject().standings.tours != null) {
			int highLightedTabIndex = getCricketHighlightedTab();
			// Indexes tours with the highlighted position, which is 0 when none is flagged; an
			// empty tours array is dropped and shows the retry view instead, so retry downloads again.
			if (getCricketStandingsObject().standings.tours.length == 0) {
				DataModel.getInstance().setCricketStandingsObject(null);
				showRetryView();
				return;
			}
			// For tours [A, B flagged highlighted, C], the index is 1 and B's displayName becomes
			// the first screen event's tour name.
			String highLightedTabName = getCricketStandingsObject().standings.tours[highLightedTabIndex].displayName;
			setToursViewPager(highLightedTabIndex, highLightedTabName);
		} else {
			// The progress dialog shown here is dismissed at the start of onRequestComplete,
			// whatever the outcome.
			UIUtils.showProgressDialog(getActivity());
			HttpHandler.get(getCricketStandingsJsonUrl(),
					Constant.CRICKET_STANDINGS_JSON, this);
		}
	}

	// Football Standings
	private void setFootballStandingsData() {
		// Same flow as cricket, but it reads Standings.leagues and leagueName, and it clears an
		// empty leagues array so that retry downloads again.
		if (getFootballStandingsObject() != null
				&& getFootballStandingsObject().Standings.leagues != null) {
			int highLightedTabIndex = getFootballHighlightedTab();
			if (getFootballStandingsObject().Standings.leagues.length == 0) {
				DataModel.getInstance().setFootballStandingsObject(null);
				showRetryView();
				return;
			}
			String highLightedTabName = getFootballStandingsObject().Standings.leagues[highLightedTabIndex].leagueName;
			setToursViewPager(highLightedTabIndex, highLightedTabName);
		} else {
			UIUtils.showProgressDialog(getActivity());
			HttpHandler.get(getFootballStandingsJsonUrl(),
					Constant.FOOTBALL_STANDINGS_JSON, this);
		}
	}

	// get Cricket Standings Data
	private CricketStandingsObject getCricketStandingsObject() {
		// Reads the DataModel singleton, so data downloaded earlier is reused when this fragment
		// is created again.
		return DataModel.getInstance().getCricketStandingsObject();
	}

	// get Football Standings Data
	private FootballStandingsObject getFootballStandingsObject() {
		return DataModel.getInstance().getFootballStandingsObject();
	}

	/**
	 * The URL comes from the drawer item selected when this is called, not from mSportType; the
	 * football getter below returns the same field.
	 */
	private String getCricketStandingsJsonUrl() {
		MenuObject.DrawerMenuItem item = getSelectedMenuItem();
		return item.jsonUrl;
	}

	private String getFootballStandingsJsonUrl() {
		MenuObject.DrawerMenuItem item = getSelectedMenuItem();
		return item.jsonUrl;
	}

	/**
	 * The page-change listener is attached only later, in setPagerSlidingTabStrip, so the screen
	 * event for the first tab is sent here explicitly.
	 */
	private void setToursViewPager(int highlightedTabIndex,
			String highLightedTabName) {
		mHomeStandingsPagerAdapter = new HomeStandingsPagerAdapter(
				getChildFragmentManager(), mSportType);
		mToursViewPager.setAdapter(mHomeStandingsPagerAdapter);
		// Keeps pages up to two positions away from the current one created.
		mToursViewPager.setOffscreenPageLimit(2);
        // Set before the tab strip is bound, so the strip starts on the highlighted tab.
        mToursViewPager.setCurrentItem(highlightedTabIndex);		
		setPagerSlidingTabStrip();

		setGTMScreenOpenEvent(highLightedTabName);
	}

	private void setPagerSlidingTabStrip() {
		mPagerSlidingTabStrip.setViewPager(mToursViewPager, false);
		UIUtils.setPagerSlidingTabStripProperties(getActivity(),
				mPagerSlidingTabStrip);
		
		// Works out the highlighted index again so the strip's colour matches the page chosen in
		// setToursViewPager.
		int highlightedTab = 0;
		if(mSportType.equalsIgnoreCase("Cricket"))
			highlightedTab = getCricketHighlightedTab();
		else
			highlightedTab = getFootballHighlightedTab();
		
		UIUtils.setHighlightedTabColor(getActivity(), highlightedTab,
				mToursViewPager, mPagerSlidingTabStrip);

		mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
	}

	// Get Highlighted Tab for Cricket
	private int getCricketHighlightedTab() {
		// Returns the first highlighted tour, or 0 if none is flagged; for flags [false, true,
		// true] it returns 1. Callers have already checked that the object and tours are not null.
		CricketStandingsObject.Tours[] cricketStandingsTourDetails = getCricketStandingsObject().standings.tours;
		for (int i = 0; i < cricketStandingsTourDetails.length; i++) {
			if (cricketStandingsTourDetails[i].highlighted)
				return i;
		}
		return 0;
	}

	// Get Highlighted Tab for Football
	private int getFootballHighlightedTab() {
		// Same rule for leagues: the first highlighted index, otherwise 0.
		FootballStandingsObject.Leagues[] leaguesInfo = getFootballStandingsObject().Standings.leagues;
		for (int i = 0; i < leaguesInfo.length; i++) {
			if (leaguesInfo[i].highlighted)
				return i;
		}
		return 0;
	}

	/**
	 * Asks the listener set in onAttach for the drawer item selected at call time.
	 */
	public MenuObject.DrawerMenuItem getSelectedMenuItem() {
		MenuObject.DrawerMenuItem item = mOnDrawerMenuItemSelectedListener
				.getCurrentSelectedDrawerMenuItem();
		return item;
	}

	/**
	 * Show retry view and hide the view pager, Used when data download is
	 * failed.
	 */
	private void showRetryView() {
		mToursViewPager.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide retry view and show the view pager, Used when retrying the data
	 * download.
	 */
	private void hideRetryView() {
		mToursViewPager.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	// invoked after json has been downloaded as a String
	@Override
	public void onRequestComplete(String result, String requestedJson) {
		// Dismissed before the branch so the dialog never outlives the request, on success or
		// failure.
		UIUtils.dismissProgressDialog();

		// Cricket Standings Json
		if (requestedJson.equals(Constant.CRICKET_STANDINGS_JSON)) {
			DataModel.getInstance().setCricketStandingsObject(result);

			if (getCricketStandingsObject() != null)
				setStandingsData();
			else
				showRetryView();
		} 
		// Football Standings Json
		else if (requestedJson.equals(Constant.FOOTBALL_STANDINGS_JSON)) {
			DataModel.getInstance().setFootballStandingsObject(result);

			if (getFootballStandingsObject() != null)
				setStandingsData();
			else
				showRetryView();
		}
		// Other Jsons
		else
			showRetryView();
	}

	/**
	 * Retry shows the pager again and reruns setStandingsData; failed or empty data is not kept,
	 * so this takes the download branch again.
	 */
	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			hideRetryView();
			setStandingsData();
		}
	};

	/**
	 * On each page change, recolours the tab strip and sends a screen event named after the new
	 * page's title.
	 */
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			UIUtils.setHighlightedTabColor(getActivity(), position,
					mToursViewPager, mPagerSlidingTabStrip);

			// The null check is on the field, while the title is read from the pager's current
			// adapter.
			if (mHomeStandingsPagerAdapter != null)
				setGTMScreenOpenEvent(mToursViewPager.getAdapter()
						.getPageTitle(position).toString());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	/**
	 * Sends sport, screen name, the tour name twice, and a combined label; for a tour "X" the
	 * label is "X | " followed by the home standings screen string. Other sport types send
	 * nothing.
	 */
	private void setGTMScreenOpenEvent(String tourName) {
		if (mSportType.equalsIgnoreCase("Cricket")) {
			GTM.pushScreenLoadEvent(getActivity(), Res
					.string(R.string.gtm_sport_cricket), Res
					.string(R.string.gtm_screen_home_standings), tourName,
					tourName,
					tourName
					+ " | " + Res.string(R.string.gtm_screen_home_standings));
		} else if (mSportType
				.equalsIgnoreCase("Football")) {
			GTM.pushScreenLoadEvent(getActivity(), Res
					.string(R.string.gtm_sport_football), Res
					.string(R.string.gtm_screen_home_standings), tourName,
					tourName,
					tourName
					+ " | " + Res.string(R.string.gtm_screen_home_standings));
		}
	}
}
