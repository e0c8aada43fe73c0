/*
 * Shows a sport's video categories as tabs in a ViewPager with a sliding tab strip, using the
 * category object DataModel holds for mSportType. onCreateView calls DataModel's
 * cleanHomeVideosMap before deciding whether to fetch. If no object is held, the category JSON is
 * requested through HttpHandler. The response comes back to onRequestComplete, which stores it in
 * DataModel and calls setHomeVideosDisplay again to build the pager, or else shows the retry view.
 * The selected drawer menu item supplies the request URL, the title and the analytics names. It
 * comes from the listener found in onAttach, so that listener must be set before onCreate runs.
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

import com.lorvolia.starsports.adapters.HomeVideosPagerAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.HomeVideosCategoryObject;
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

public class HomeVideosFragment extends Fragment implements HttpResponseProvider {
	public static final String TAG = HomeVideosFragment.class.getSimpleName();
	private String mSportType;
	private HomeVideosPagerAdapter mHomeVideosPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mVideosViewPager;
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

	/**
	 * The position is used directly as an index into the category items array to name the
	 * analytics event. The tab colour is recomputed on each selection.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			UIUtils.setHighlightedTabColor(getActivity(), position,
					mVideosViewPager, mPagerSlidingTabStrip);
			setGTMScreenOpenEvent(
					getSelectedMenuItem().displayName,
					getHomeVideosCategoryObject().Videos.data.Category.items[position].displayName);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Retry restores the pager and reruns the display logic. That either builds the pager from
	 * data already in DataModel or issues the request again.
	 */
	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			hideRetryView();
			setHomeVideosDisplay();
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");
		// The parent fragment takes precedence over the activity. If neither implements the
		// listener, the field keeps its earlier value, and getSelectedMenuItem throws
		// NullPointerException if it was never set.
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments() must be non-null here. Without the "TYPE SPORT" key, mSportType stays
		// null, and string concatenation puts "null" into the title.
		if (getArguments().containsKey("TYPE SPORT")) {
			mSportType = getArguments().getString("TYPE SPORT", "");
		}
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		UIUtils.setActionBarProperties(
				getActivity(),
				R.drawable.logo_header,
				new ColorDrawable(Res.color(R.color.ebony_clay)),
				true,
				true,
				true,
				true);
		// The title is the sport type, a space, then the drawer item's display name; "Hockey" and
		// "Videos" give "Hockey Videos".
		getActivity().getActionBar().setTitle(
				UIUtils.getCustomFontStyleTitle(mSportType + " "
						+ (getSelectedMenuItem().displayName)));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_sports_videos,
				container, false);
		initializeViews(view);
		// The clean runs before setHomeVideosDisplay, so the cached-object check that follows sees
		// DataModel after the clean.
		cleanHomeVideosMap();
		setHomeVideosDisplay();
		return view;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu != null) {
			menu.removeItem(R.id.menu_item_filter);
			menu.removeItem(R.id.menu_item_share);
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
	}

	private void initializeViews(View view) {
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.pager_slide_tab_strip);
		mVideosViewPager = (ViewPager) view.findViewById(R.id.viewpager_other_sports_videos);
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);
	}

	private void setHomeVideosDisplay() {
		// setHomeVideosDisplay is also called from onRequestComplete. The activity check skips all
		// work when the fragment has no activity at that moment.
		if (getActivity() != null) {
			if (getHomeVideosCategoryObject() != null) {
				setVideosViewPager();
			} else {
				// The dialog stays up until onRequestComplete dismisses it, on success or failure
				// alike.
				UIUtils.showProgressDialog(getActivity());
				HttpHandler.get(getHomeVideosCategoryJsonUrl(),
						Constant.VIDEOS_CATEGORY_JSON, this);
			}
		}
	}

	public HomeVideosCategoryObject getHomeVideosCategoryObject() {
		return DataModel.getInstance().getHomeVideosCategoryObject(mSportType);
	}

	public String getHomeVideosCategoryJsonUrl() {
		MenuObject.DrawerMenuItem drawerMenuItem = getSelectedMenuItem();
		return drawerMenuItem.jsonUrl;
	}

	/**
	 * Must run only after DataModel holds the category object, because getHighlightedTab
	 * dereferences it. A new adapter is built on each call, using the child fragment manager so
	 * the page fragments are nested in this fragment.
	 */
	public void setVideosViewPager() {
		mHomeVideosPagerAdapter = new HomeVideosPagerAdapter(
		getChildFragmentManager(), mSportType);
		mVideosViewPager.setAdapter(mHomeVideosPagerAdapter);
		mVideosViewPager.setCurrentItem(getHighlightedTab());
		setPagerSlidingTabStrip();
	}

	/**
	 * The strip is bound to the pager before the initial tab is coloured. The page-change listener
	 * is given to the strip, so onPageSelected fires through it.
	 */
	private void setPagerSlidingTabStrip() {
		mPagerSlidingTabStrip.setViewPager(mVideosViewPager, false);
		UIUtils.setPagerSlidingTabStripProperties(getActivity(),
				mPagerSlidingTabStrip);
		int currentPage = getHighlightedTab();
		UIUtils.setHighlightedTabColor(getActivity(), currentPage,
				mVideosViewPager, mPagerSlidingTabStrip);
		mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * Returns the index of the last highlighted item, or 0 when none is flagged; flags [false,
	 * true, true] give 2.
	 */
	private int getHighlightedTab() {
		int tab = 0;
		for (int i = 0; i < getHomeVideosCategoryObject().Videos.data.Category.items.length; i++) {
			if (getHomeVideosCategoryObject().Videos.data.Category.items[i].highlighted) {
				tab = i;
			}
		}
		return tab;
	}

	/**
	 * No null check: this throws NullPointerException if onAttach found no listener.
	 */
	public MenuObject.DrawerMenuItem getSelectedMenuItem() {
		MenuObject.DrawerMenuItem drawerMenuItem = mOnDrawerMenuItemSelectedListener
				.getCurrentSelectedDrawerMenuItem();
		return drawerMenuItem;
	}

	private void cleanHomeVideosMap() {
		DataModel.getInstance().cleanHomeVideosMap();
	}

	private void showRetryView() {
		mVideosViewPager.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	private void hideRetryView() {
		mVideosViewPager.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	/**
	 * The progress dialog is dismissed first so it never outlives the request. Any other request
	 * tag, or a response that leaves DataModel without an object, shows the retry view.
	 */
	@Override
	public void onRequestComplete(String response, String requestedJson) {
		UIUtils.dismissProgressDialog();
		if (requestedJson.equals(Constant.VIDEOS_CATEGORY_JSON)) {
			DataModel.getInstance().setHomeVideosCategoryObject(mSportType,
					response);
			if (getHomeVideosCategoryObject() != null) {
				setHomeVideosDisplay();
			} else {
				showRetryView();
			}
		} else {
			showRetryView();
		}
	}

	/**
	 * The event's screen name joins the sport and the header with " | ", so "Cricket" and
	 * "Highlights" give "Cricket | Highlights". The two middle fields are sent as empty strings.
	 */
	private void setGTMScreenOpenEvent(String sportName, String header) {
		GTM.pushScreenLoadEvent(
				getActivity(),
				sportName,
				header,
				"",
				"",
				sportName + " | " + header);
	}

}
