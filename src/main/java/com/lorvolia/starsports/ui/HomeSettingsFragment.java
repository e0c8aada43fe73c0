/*
 * Builds a master-detail settings screen inside a drawer host, using its child fragment manager.
 * SettingsListFragment reports taps to onItemSelected. That method picks a detail fragment from
 * the item's type, or sends a feedback mail and stops. On phones the detail goes on the child back
 * stack and the list container is hidden. The back-stack listener shows the list again once the
 * stack is empty and clears the pane. The action bar title comes from the host's current drawer
 * item, read in onResume.
 */
package com.lorvolia.starsports.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.LoginFragment;
import com.lorvolia.starsports.fragments.NotificationsFragment;
import com.lorvolia.starsports.fragments.PurchaseHistoryFragment;
import com.lorvolia.starsports.fragments.SettingsListFragment;
import com.lorvolia.starsports.fragments.SettingsWebViewFragment;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

/**
 * Settings screen of the drawer ("Setting" item): the list of the item's children and a detail
 * pane, setting_detail_container. On tablets both are side by side; on phones the detail covers
 * the list and back returns to it. Child types: "Login" (login, which turns itself into logout),
 * "Notifications", "PurchaseHistory", "Feedback" (an e-mail) and any other type a web page.
 */
public class HomeSettingsFragment extends Fragment implements SettingsListFragment.Callbacks {

    public static final String TAG = "HomeSettingsFragment";

    /**
     * This is null when the host does not implement the interface, and onResume then leaves the
     * action bar alone.
     */
    private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;
    /**
     * The list pane is hidden while a phone detail covers it. It is kept here so the back-stack
     * listener can show it again.
     */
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
        // Without this call, onCreateOptionsMenu is never called and the host's menu items would
        // stay.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_settings, container, false);
        mListContainer = view.findViewById(R.id.fl_settings_list_container);

        // A fresh start puts the list in place. After recreation the child fragment manager
        // restores the list itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_settings_list_container, new SettingsListFragment(), SettingsListFragment.TAG)
                    .commit();
        } else if (!UIUtils.isTablet && getChildFragmentManager().getBackStackEntryCount() > 0) {
            // A restored detail still covers the list on phones.
            mListContainer.setVisibility(View.GONE);
        }
        // This is paired with the removal in onDestroyView, so listeners do not pile up each time
        // the view is rebuilt.
        getChildFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the host interface there is no drawer item, so there is no display name for the
        // title.
        if (mOnDrawerMenuItemSelectedListener != null) {
            UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(Color.TRANSPARENT),
                    true, true, true, true);
            getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(
                    mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem().displayName));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host's live coverage, filter and share items do not apply to settings.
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

    /**
     * Types are compared ignoring case, so "login" and "LOGIN" both give LoginFragment. Any other
     * type, including null, falls to the web page branch. That fragment gets the list position
     * under "Setting Item Index"; for example, position 3 is stored as 3.
     */
    @Override
    public void onItemSelected(MenuObject.DrawerMenuItem settingsItem, int position) {
        Fragment detailFragment;
        if ("Login".equalsIgnoreCase(settingsItem.type)) {
            detailFragment = new LoginFragment();
        } else if ("Notifications".equalsIgnoreCase(settingsItem.type)) {
            detailFragment = new NotificationsFragment();
        } else if ("PurchaseHistory".equalsIgnoreCase(settingsItem.type)) {
            detailFragment = new PurchaseHistoryFragment();
        } else if ("Feedback".equalsIgnoreCase(settingsItem.type)) {
            sendFeedback(settingsItem);
            // Feedback opens another app and leaves the detail pane and the back stack as they
            // are.
            return;
        } else {
            detailFragment = new SettingsWebViewFragment();
            Bundle args = new Bundle();
            args.putInt("Setting Item Index", position);
            detailFragment.setArguments(args);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the class's simple name, for example "LoginFragment", so the pane's fragment
        // can be found by tag.
        transaction.replace(R.id.setting_detail_container, detailFragment, detailFragment.getClass().getSimpleName());
        // On tablets nothing is pushed: the detail pane is swapped in place and the list stays
        // visible.
        if (!UIUtils.isTablet) {
            // On phones the detail covers the list until back is pressed.
            transaction.addToBackStack(null);
            mListContainer.setVisibility(View.GONE);
        }
        transaction.commit();
    }

    /**
     * Opens the mail app with the configured subject and body; the item's jsonUrl is the mailto
     * address.
     */
    private void sendFeedback(MenuObject.DrawerMenuItem settingsItem) {
        // If feedbackInfo is missing, the mail opens with no subject or body and only the address
        // from jsonUrl.
        ConfigObject.FeedbackInfo feedbackInfo = Utils.getConfigObject().Config.data.feedbackInfo;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(settingsItem.jsonUrl));
        if (feedbackInfo != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, feedbackInfo.androidSubject);
            intent.putExtra(Intent.EXTRA_TEXT, feedbackInfo.androidMailBody);
        }
        // The chooser is titled with the settings item's display name.
        startActivity(Intent.createChooser(intent, settingsItem.displayName));
    }

    /**
     * Runs after every change to the child back stack. It acts only when the stack becomes empty,
     * which happens on phones when back pops the detail.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            if (mListContainer != null && getChildFragmentManager().getBackStackEntryCount() == 0) {
                mListContainer.setVisibility(View.VISIBLE);
                // Login and logout replace each other outside the back stack, so whichever is
                // left in the pane is removed here.
                Fragment detailFragment = getChildFragmentManager().findFragmentById(R.id.setting_detail_container);
                if (detailFragment != null) {
                    // This removal is not added to the back stack, so it does not change the entry
                    // count or run this branch again.
                    getChildFragmentManager().beginTransaction().remove(detailFragment).commit();
                }
            }
        }
    };
}
