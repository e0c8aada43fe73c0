/*
 * Shows the TV guide list and a channels pane through its child fragment manager, inside a drawer
 * host. TVGuideListFragment calls onItemSelected with a sport's TVGuideMenuObject. That object is
 * passed serialized to a new TVGuideDetailFragment stored under its TAG. On phones the detail is
 * pushed on the child back stack and the list is hidden. The back-stack listener shows the list
 * again when the stack empties. getTVGuideDetailFragment finds the channels screen by that same
 * tag.
 */
package com.lorvolia.starsports.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.TVGuideDetailFragment;
import com.lorvolia.starsports.fragments.TVGuideListFragment;
import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

/**
 * TV guide screen of the drawer ("TVGuide" item): the sports list and the channels of the chosen
 * sport. On tablets both are side by side; on phones the channels cover the list and back returns
 * to it.
 */
public class HomeTVGuideFragment extends Fragment implements TVGuideListFragment.Callbacks {

    public static final String TAG = "HomeTVGuideFragment";

    /**
     * This is null if the host lacks the interface, and onResume then skips the action bar setup.
     */
    private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;
    private View mListContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDrawerMenuItemSelectedListener) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
        } else {
            Log.w(TAG, "onAttach: parent activity does not implement OnDrawerMenuItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tv_guide, container, false);
        mListContainer = view.findViewById(R.id.fl_tv_guide_list_container);

        // Only a fresh start adds the list; after recreation the fragment manager brings the child
        // fragments back.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_tv_guide_list_container, new TVGuideListFragment(), TVGuideListFragment.TAG)
                    .commit();
        } else if (!UIUtils.isTablet && getChildFragmentManager().getBackStackEntryCount() > 0) {
            // A restored detail still covers the list on phones.
            mListContainer.setVisibility(View.GONE);
        }
        // Removed again in onDestroyView, so a rebuilt view does not add a second listener.
        getChildFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOnDrawerMenuItemSelectedListener != null) {
            // Unlike the settings screen, this bar gets the ebony_clay colour instead of a
            // transparent background.
            UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
                    true, true, true, true);
            getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(
                    mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem().displayName));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host's items go, so the filter item the channels screen inflates is the one it finds.
        if (menu != null) {
            menu.removeItem(R.id.menu_item_live_coverage);
            menu.removeItem(R.id.menu_item_filter);
            menu.removeItem(R.id.menu_item_share);
        }
    }

    @Override
    public void onDestroyView() {
        getChildFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(TVGuideMenuObject tvGuideMenu) {
        // A new detail is made for each choice, and the replace drops the previous sport's
        // channels from the pane.
        TVGuideDetailFragment detailFragment = new TVGuideDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("TV GUIDE MENU OBJ", tvGuideMenu);
        detailFragment.setArguments(args);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_tv_guide_detail_container, detailFragment, TVGuideDetailFragment.TAG);
        if (!UIUtils.isTablet) {
            // Each phone selection adds one back-stack entry, so a single back press returns to
            // the list.
            transaction.addToBackStack(null);
            mListContainer.setVisibility(View.GONE);
        }
        transaction.commit();
    }

    /**
     * The channels screen of the phone starts the filter screen on the activity, which hands the
     * result back here.
     */
    public TVGuideDetailFragment getTVGuideDetailFragment() {
        // Returns null when no detail has been added yet, for example before any sport is chosen,
        // so callers must check the result.
        return (TVGuideDetailFragment) getChildFragmentManager().findFragmentByTag(TVGuideDetailFragment.TAG);
    }

    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Only an empty stack means the list is uncovered. On tablets nothing is ever pushed,
            // so the list is never hidden there.
            if (mListContainer != null && getChildFragmentManager().getBackStackEntryCount() == 0) {
                mListContainer.setVisibility(View.VISIBLE);
            }
        }
    };
}
