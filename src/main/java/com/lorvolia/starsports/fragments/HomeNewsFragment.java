/*
 * Hosts the news list for one sport under the drawer item the host has selected. The sport comes
 * from the "TYPE SPORT" argument. Each attach clears the cached news and news content in
 * DataModel, and the action bar title joins the sport and the menu item's displayName. A selected
 * news item opens its content URL in a child NewsDetailFragment on tablets, or in
 * NewsDetailActivity otherwise. Screen-open and click analytics events are sent to GTM.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject.DrawerMenuItem;
import com.lorvolia.starsports.model.NewsObject;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.NewsDetailActivity;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

public class HomeNewsFragment extends Fragment implements
		NewsListFragment.Callbacks {

	public static final String TAG = "HomeNewsFragment";

	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;
	
	private String mSportType;

	public HomeNewsFragment() {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");
		// The parent fragment is preferred over the activity as the source of the selected drawer
		// item.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null	&& parentFragment instanceof OnDrawerMenuItemSelectedListener) {
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
		} else if (activity != null && activity instanceof OnDrawerMenuItemSelectedListener) {
			mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
		} else if (mOnDrawerMenuItemSelectedListener == null) {
			Log.w(TAG,
					"onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
		}
		// Clearing both cached news objects on every attach makes the next news and news-content
		// access start empty rather than reuse another item's data.
		cleanNewsData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments() must be non-null. Without the key, mSportType stays null and
		// setGTMScreenOpenEvent sends nothing.
		if(getArguments().containsKey("TYPE SPORT")){
			mSportType = getArguments().getString("TYPE SPORT","");
		}
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
	    UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header , new ColorDrawable(Res.color(R.color.ebony_clay)), true, true, true, true);
		// The title needs the listener from onAttach, and onCreate runs after onAttach.
		getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(mSportType + " "  + getSelectedMenuItem().displayName));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_news,
				container, false);
		setGTMScreenOpenEvent(mSportType);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(menu != null){
			menu.removeItem(R.id.menu_item_live_coverage);
			menu.removeItem(R.id.menu_item_filter);
		}
	}
	
	/**
	 * Callback method from {@link NewsListFragment.Callbacks} indicating that the
	 * given news item was selected.
	 */
	@Override
	public void onItemSelected(NewsObject.NewsItem newsItem, int position) {
		// Tablets show the detail inside this fragment's news_detail_container, replacing any
		// detail already there.
		if(UIUtils.isTablet){
			NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
			Bundle args = new Bundle();
            args.putString("NEWS CONTENT URL", newsItem.SIContentUrl);
            newsDetailFragment.setArguments(args);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.news_detail_container, newsDetailFragment);
            transaction.commit();
		}else{
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			Bundle bundle = new Bundle();
			// The phone detail screen gets the same title this fragment shows, plus the item's
			// content URL.
			bundle.putString("TITLE",mSportType + " "  + getSelectedMenuItem().displayName);
			bundle.putString("NEWS CONTENT URL",newsItem.SIContentUrl);
			i.putExtras(bundle);
			startActivity(i);
		}
		// The analytics call is wrapped so a failure there cannot undo the navigation already
		// started.
		try{
			setGTMScreenClickEvent(newsItem.SportName,newsItem.SubHeadLine);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void cleanNewsData(){
		DataModel.getInstance().setNewsObject(null);
		DataModel.getInstance().setNewsContentObject(null);
	}
	
	public String getNewsUrl(){
		DrawerMenuItem selectedMenuItem = getSelectedMenuItem();
		return selectedMenuItem.jsonUrl;
	}
	
	/**
	 * @return - selected menu item
	 */
	public DrawerMenuItem getSelectedMenuItem() {
		DrawerMenuItem selectedMenuItem = mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem();
		return selectedMenuItem;
	}

	private void setGTMScreenOpenEvent(String sportType) {
		// Only "Cricket" and "Football", in any case, send a screen event; any other sport type
		// sends none.
		if(sportType != null && sportType.equalsIgnoreCase("Cricket")){
			GTM.pushScreenLoadEvent(getActivity(),
					Res.string(R.string.gtm_sport_cricket),
					Res.string(R.string.gtm_screen_cricket_news),
					"", "",
					Res.string(R.string.gtm_screen_cricket_news));
		}else if(sportType != null && sportType.equalsIgnoreCase("Football")){
			GTM.pushScreenLoadEvent(getActivity(),
					Res.string(R.string.gtm_sport_football),
					Res.string(R.string.gtm_screen_football_news),
					"", "",
					Res.string(R.string.gtm_screen_football_news));
		}
	}

	private void	setGTMScreenClickEvent(String sportName,String newsTitle){
		// The click label is "sportName | news-listing screen | newsTitle"; the two screen slots
		// get the same prefix without the title.
		GTM.pushClickEvent(getActivity(),
				Res.string(R.string.gtm_event_news_listing),
				sportName,
				Res.string(R.string.gtm_category_news_listing),
				Res.string(R.string.gtm_action_news_listing),
				newsTitle,
				sportName + " | " + Res.string(R.string.gtm_screen_news_listing),
				" ", " ",
				sportName + " | " + Res.string(R.string.gtm_screen_news_listing) + " | " + newsTitle);
	}
}
