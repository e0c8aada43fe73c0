/*
 * Shows a match listing tab for each cricket or kabaddi tour in a pager with a sliding tab strip,
 * and hides the filter and share menu items. Cricket tours come from the DataModel singleton,
 * which is filled by a download whose onRequestComplete callback stores the result and rebuilds
 * the pager; kabaddi tours come from the config object and need no request. For cricket, the
 * starting tab is the tour that matches a deep-link tour id when the arguments flag a deep link,
 * otherwise the highlighted tour. onAttach must resolve the drawer listener before
 * getSelectedMenuItem is used for the title and the URL.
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

import com.lorvolia.starsports.adapters.HomeToursPagerAdapter;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.CricketMatchesObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DeepLinkObject;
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
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;

/**
 * Home tours fragment, one match listing tab per cricket or kabaddi tour.
 * 
 */
public class HomeToursFragment extends Fragment implements
		HttpResponseProvider {
	/**
	 * Log tag for this fragment.
	 */
	public static final String TAG = "HomeToursFragment";

	// UI widgets
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	private ViewPager mToursViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	// Adapter
	private HomeToursPagerAdapter mToursPagerAdapter;

	// non-ui
	private String mSportType;

	/**
	 * Resolved in onAttach; getSelectedMenuItem dereferences it for both the action bar title and
	 * the cricket JSON URL.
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
			// earlier attach is left in place.
			Log.w(TAG,
					"onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
		}

		UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header,
				new ColorDrawable(Res.color(R.color.ebony_clay)), true, true,
				true, true);
		getActivity().getActionBar().setTitle(
				UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so onCreateOptionsMenu below is called and can remove items.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_tours, container,
				false);

		// The sport type must be read before setMatchesData, because it selects the cricket or
		// kabaddi branch there and in the tab and analytics code.
		if (getArguments().containsKey("TYPE SPORT")) {
			mSportType = getArguments().getString("TYPE SPORT", "");
		}
		
		// init the widgets
		initializeViews(view);

		// get json urls and set data to views
		setMatchesData();

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// remove the filter and share menu items
		if (menu != null) {
			// Items are removed from the menu built by the host, so this fragment shows no filter
			// or share actions.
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
	 * Runs on the first load, after a download and on retry; a sport type other than Cricket or
	 * Kabaddi (matched ignoring case) does nothing.
	 */
	private void setMatchesData() {
		if (mSportType.equalsIgnoreCase("Cricket"))
			setCricketMatchesData();
		else if (mSportType.equalsIgnoreCase("Kabaddi"))
			setKabaddiMatchesData();
	}

	private void setCricketMatchesData() {
		// A null object means nothing is cached yet, so a GET tagged CRICKET_MATCHES_JSON is sent,
		// and onRequestComplete later calls setMatchesData again with data stored.
		if (getCricketMatchesObject() != null) {
			int highLightedTabIndex = getCricketHighlightedTab();
			String highLightedTabName = getCricketMatchesObject().fixturesAndResults.data.tours[highLightedTabIndex].displayName;
			setToursViewPager(highLightedTabIndex, highLightedTabName);
		} else {
			UIUtils.showProgressDialog(getActivity());
			HttpHandler.get(getCricketMatchesJsonUrl(),
					Constant.CRICKET_MATCHES_JSON, this);
		}
	}

	private void setKabaddiMatchesData() {
		// Kabaddi never downloads: the tab index and name come directly from the tour list in the
		// config object.
		int highLightedTabIndex = getKabaddiHighlightedTab();
		String highLightedTabName = Utils.getConfigObject().Config.data.kabaddi.toursInfo[highLightedTabIndex].tourName;
		setToursViewPager(highLightedTabIndex, highLightedTabName);
	}

	private CricketMatchesObject getCricketMatchesObject() {
		return DataModel.getInstance().getCricketMatchesObject();
	}

	/**
	 * The URL is taken from the drawer item selected when this is called.
	 */
	private String getCricketMatchesJsonUrl() {
		MenuObject.DrawerMenuItem item = getSelectedMenuItem();
		return item.jsonUrl;
	}

	/**
	 * The screen event for the first tab is sent here, because the page-change listener is
	 * attached only afterwards, in setPagerSlidingTabStrip.
	 */
	private void setToursViewPager(int highlightedTabIndex,
			String highLightedTabName) {
		mToursPagerAdapter = new HomeToursPagerAdapter(
				getChildFragmentManager(), mSportType);
		mToursViewPager.setAdapter(mToursPagerAdapter);
		// Pages within two positions of the current one stay created.
		mToursViewPager.setOffscreenPageLimit(2);
        mToursViewPager.setCurrentItem(highlightedTabIndex);		
		setPagerSlidingTabStrip();

		setGTMScreenOpenEvent(highLightedTabName);
	}

	private void setPagerSlidingTabStrip() {
		mPagerSlidingTabStrip.setViewPager(mToursViewPager, false);
		UIUtils.setPagerSlidingTabStripProperties(getActivity(),
				mPagerSlidingTabStrip);
		
		// Computes the highlighted index again so the strip's colour matches the starting page.
		int highlightedTab = 0;
		if(mSportType.equalsIgnoreCase("Cricket"))
			highlightedTab = getCricketHighlightedTab();
		else
			highlightedTab = getKabaddiHighlightedTab();
		
		UIUtils.setHighlightedTabColor(getActivity(), highlightedTab,
				mToursViewPager, mPagerSlidingTabStrip);

		mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
	}

	// Get Highlighted Tab for Cricket
	private int getCricketHighlightedTab() {
		// Deep-link data comes from the fragment arguments, which the sport type also uses.
		boolean isDeepLink = getArguments().getBoolean("IS DEEP LINK", false);
		DeepLinkObject deepLinkObject = (DeepLinkObject) getArguments().getSerializable("DEEP LINK OBJ");
		
		if(getCricketMatchesObject() != null) {
			CricketMatchesObject.Tours[] cricketTourDetails = getCricketMatchesObject().fixturesAndResults.data.tours;
			
			// A deep-link tour id takes priority over the highlighted flag; for ids [t1, t2] and a
			// deep link to t2 the result is 1, and with no match the search falls through to the
			// highlighted flag.
			if(isDeepLink)	{
				for (int i = 0; i < cricketTourDetails.length; i++) {
					if (cricketTourDetails[i].tourId
							.equalsIgnoreCase(deepLinkObject.tourId))
						return i;
				}
			}
			
			for (int i = 0; i < cricketTourDetails.length; i++) {
				if (cricketTourDetails[i].highlighted)
					return i;
			}
		}
		
		// Returns 0 when there is no cached object or no tour matches either rule.
		return 0;
	}

	// Get Highlighted Tab for Kabaddi
	private int getKabaddiHighlightedTab() {
		// First highlighted kabaddi tour in config order, otherwise 0.
		ConfigObject.KabaddiToursInfo[] tourInfo = Utils.getConfigObject().Config.data.kabaddi.toursInfo;
		for (int i = 0; i < tourInfo.length; i++) {
			if (tourInfo[i].highlighted)
				return i;
		}
		return 0;
	}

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
		// Dismissed before any branch so the dialog closes whatever the outcome.
		UIUtils.dismissProgressDialog();

		// Cricket matches Json
		if (requestedJson.equals(Constant.CRICKET_MATCHES_JSON)) {
			DataModel.getInstance().setCricketMatchesObject(result);

			if (getCricketMatchesObject() != null)
				setMatchesData();
			else
				showRetryView();
		} else
			showRetryView();
	}

	/**
	 * Retry shows the pager again and reruns setMatchesData; when no cricket object is stored,
	 * this sends the download again.
	 */
	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			hideRetryView();
			setMatchesData();
		}
	};

	/**
	 * On each page change, recolours the tab strip and sends a match listing screen event named
	 * after the page's title.
	 */
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			UIUtils.setHighlightedTabColor(getActivity(), position,
					mToursViewPager, mPagerSlidingTabStrip);

			if (mToursPagerAdapter != null)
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
	 * For a tour "X", the combined label is "X | " followed by the match listing screen string;
	 * the cricket and kabaddi branches differ only in the sport string.
	 */
	private void setGTMScreenOpenEvent(String tourName) {
		if (mSportType.equalsIgnoreCase("Cricket")) {
			GTM.pushScreenLoadEvent(getActivity(), Res
					.string(R.string.gtm_sport_cricket), Res
					.string(R.string.gtm_screen_match_listing), tourName,
					tourName,
					tourName
					+ " | " + Res.string(R.string.gtm_screen_match_listing));
		} else if (mSportType
				.equalsIgnoreCase("Kabaddi")) {
			GTM.pushScreenLoadEvent(getActivity(), Res
					.string(R.string.gtm_sport_kabaddi), Res
					.string(R.string.gtm_screen_match_listing), tourName,
					tourName,
					tourName
					+ " | " + Res.string(R.string.gtm_screen_match_listing));
		}
	}
}
