/*
 * Shows the video groups for the drawer menu item that is currently selected, one tab per group,
 * read from a videos object held in the shared DataModel. Each new view clears that object, so
 * display shows a blocking progress dialog and requests the menu item's JSON URL with this
 * fragment as the callback. onRequestComplete stores the response and runs display again, which
 * drops groups with no items and then builds the pager and tab strip. When no object results, a
 * retry view replaces the pager; its button starts the same cycle again. Selecting a tab pushes an
 * analytics screen event.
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

import com.lorvolia.starsports.adapters.OtherSportsVideosPagerAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.model.OtherSportsVideosObject;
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

import java.util.ArrayList;

public class OtherSportsVideosFragment extends Fragment implements HttpResponseProvider {

    public static final String TAG = "OtherSportsVideosFragment";

    /**
     * Set in onAttach and read on every call to getSelectedMenuItem, which supplies the action bar
     * title, the request URL and the analytics menu name.
     */
    private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mVideosViewPager;
    private OtherSportsVideosPagerAdapter mOtherSportsVideosPagerAdapter;

    private RelativeLayout mRetryView;
    private Button mRetryBtn;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The position indexes Videos.Data after setOtherSportsVideosData has removed empty
        // groups, so the title comes from the filtered array.
        @Override
        public void onPageSelected(int position) {
            UIUtils.setHighlightedTabColor(getActivity(), position, mVideosViewPager, mPagerSlidingTabStrip);
            setGTMScreenOpenEvent(getSelectedMenuItem().displayName, getOtherSportsVideosObject().Videos.Data[position].Title);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The pager is made visible again before the reload. While the shared object is still
            // null, the display call sends the request again.
            hideRetryView();
            setOtherSportsVideosDisplay();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");

        // The parent fragment is checked before the activity, so a hosting fragment that
        // implements the interface takes precedence over the activity.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof OnDrawerMenuItemSelectedListener) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
        } else if (activity != null && activity instanceof OnDrawerMenuItemSelectedListener) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
        } else if (mOnDrawerMenuItemSelectedListener == null) {
            Log.w(TAG,
                    "onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
        }

        UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(
                Res.color(R.color.ebony_clay)), true, true, true, true);
        // This depends on the listener found above, because getSelectedMenuItem calls through it.
        getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run and the filter and share entries
        // would stay in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_sports_videos, container, false);
        initializeViews(view);

        // Reset the videos object every time so that the data is always loaded again
        cleanOtherSportsVideos();
        // The object was just nulled, so this always takes the request branch on a fresh view.
        setOtherSportsVideosDisplay();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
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
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_slide_tab_strip);
        mVideosViewPager = (ViewPager) view.findViewById(R.id.viewpager_other_sports_videos);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
    }

    /**
     * Clears the shared model, not just this fragment's state.
     */
    private void cleanOtherSportsVideos() {
        DataModel.getInstance().setOtherSportsVideosObject(null);
    }

    private void setOtherSportsVideosDisplay() {
        // Does nothing once detached, for example when a response arrives after the user has left
        // the screen.
        if (getActivity() != null) {
            if (getOtherSportsVideosObject() != null) {
                // Keep only the video groups that have items
                setOtherSportsVideosData();

                setVideosViewPager();
            } else {
                // Block the UI with the progress dialog while the request is running
                UIUtils.showProgressDialog(getActivity());

                // The VIDEOS_JSON key returns in onRequestComplete, which uses it to recognise
                // this request.
                HttpHandler.get(getOtherSportsVideosJsonUrl(), Constant.VIDEOS_JSON, this);
            }
        }
    }

    /**
     * Rewrites the shared object in place and keeps the group order. For example, groups with 3, 0
     * and 2 items become a two-element array holding the first and third groups. Running it again
     * changes nothing, because no empty groups remain.
     */
    public void setOtherSportsVideosData() {

        // Collect the array of other sports videos objects separately without empty items array for every groups
        final ArrayList<OtherSportsVideosObject.Data> list = new ArrayList<OtherSportsVideosObject.Data>();
        for (OtherSportsVideosObject.Data videosObject : getOtherSportsVideosObject().Videos.Data) {
            // Reads Items.length for every group, so each group must carry an Items array.
            if (videosObject.Items.length > 0) {
                list.add(videosObject);
            }
        }

        // Initialize the size of the videos Data array with list size
        getOtherSportsVideosObject().Videos.Data = new OtherSportsVideosObject.Data[list.size()];

        // Add back the new array of videos data object to the videos object
        for (int i = 0; i < list.size(); i++) {
            getOtherSportsVideosObject().Videos.Data[i] = list.get(i);
        }
    }

    public OtherSportsVideosObject getOtherSportsVideosObject() {
        return DataModel.getInstance().getOtherSportsVideosObject();
    }

    public String getOtherSportsVideosJsonUrl() {
        final MenuObject.DrawerMenuItem menuItem = getSelectedMenuItem();

        return menuItem.jsonUrl;
    }

    public void setVideosViewPager() {
        // A new adapter on the child fragment manager is created each time the data arrives. The
        // offscreen limit of 2 keeps two pages on each side alive.
        mOtherSportsVideosPagerAdapter = new OtherSportsVideosPagerAdapter(getChildFragmentManager());
        mVideosViewPager.setAdapter(mOtherSportsVideosPagerAdapter);
        mVideosViewPager.setOffscreenPageLimit(2);
        mVideosViewPager.setCurrentItem(getHighlightedTab());

        setPagerSlidingTabStrip();
    }

    private void setPagerSlidingTabStrip() {
        // The tab strip is bound to the pager before the colours and the listener are applied, so
        // the highlighted index below refers to existing tabs.
        mPagerSlidingTabStrip.setViewPager(mVideosViewPager, false);
        UIUtils.setPagerSlidingTabStripProperties(getActivity(), mPagerSlidingTabStrip);
        int highlightedTab = getHighlightedTab();
        UIUtils.setHighlightedTabColor(getActivity(), highlightedTab, mVideosViewPager, mPagerSlidingTabStrip);
        // Page changes are observed through the tab strip, not registered on the pager directly.
        mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * The last group flagged as highlighted wins, and 0 is the default. Flags false, true, true
     * give 2; no flags give 0.
     */
    private int getHighlightedTab() {
        int highLightedTabIndex = 0;
        for (int i = 0; i < getOtherSportsVideosObject().Videos.Data.length; i++) {
            if (getOtherSportsVideosObject().Videos.Data[i].HightLighted) {
                highLightedTabIndex = i;
            }
        }

        return highLightedTabIndex;
    }

    /**
     * Asks the listener on every call, so it reflects the current selection rather than one cached
     * at attach time.
     */
    public MenuObject.DrawerMenuItem getSelectedMenuItem() {
        MenuObject.DrawerMenuItem drawerMenuItem = mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem();
        return drawerMenuItem;
    }

    private void showRetryView() {
        mVideosViewPager.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mVideosViewPager.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String responseResult, String requestedJson) {

        // Dismiss the progress dialog once the response has been returned from the server
        UIUtils.dismissProgressDialog();

        if (requestedJson.equals(Constant.VIDEOS_JSON)) {
            // Passes the raw response to the shared model. A null result afterwards means no
            // usable object, and the retry view is shown.
            DataModel.getInstance().setOtherSportsVideosObject(responseResult);
            if (getOtherSportsVideosObject() != null) {
                // The object is now non-null, so this takes the filtering and pager branch instead
                // of requesting again.
                setOtherSportsVideosDisplay();
            } else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
    }

    private void setGTMScreenOpenEvent(String menuName, String headerName) {
        // The last argument joins both names. For example, menu "Football" with header "Goals"
        // gives "Football | Goals".
        GTM.pushScreenLoadEvent(getActivity(), menuName, headerName, "", "", menuName + " | " + headerName);
    }

}
