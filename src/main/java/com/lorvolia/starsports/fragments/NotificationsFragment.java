/*
 * Shows a single switch that turns push notifications on or off. It updates the Urban Airship push
 * setting, logs an analytics event and stores the result in Prefs. During onAttach the fragment
 * takes its drawer-menu listener from the parent fragment first and the host activity second.
 * onCreate depends on that listener to fetch the selected drawer item whose name becomes the
 * action bar title. A touch listener blocks drag gestures on the switch, so it changes only by
 * tapping.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.AppNavigationActivity;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.urbanairship.UAirship;

public class NotificationsFragment extends Fragment {

	public static final String TAG = "NotificationsFragment";

	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

	private Switch mNotificationSwitch;
	private TextView mNotificationText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");
		// The parent fragment is checked before the activity, so a nested placement wins even when
		// the activity also implements the listener.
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
		// The action bar is styled and titled only inside AppNavigationActivity. This runs after
		// onAttach, so getSelectedMenuItem can use the listener set there.
		if (getActivity() instanceof AppNavigationActivity) {
			UIUtils.setActionBarProperties(getActivity(),
					R.drawable.logo_header,
					new ColorDrawable(Res.color(R.color.ebony_clay)), true,
					true, true, true);
			getActivity()
					.getActionBar()
					.setTitle(
							UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notifications,
				container, false);
		InitializeViews(rootView);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu != null) {
			// The live coverage action is removed from the shared menu while this screen is shown.
			menu.removeItem(R.id.menu_item_live_coverage);
		}
	}

	public MenuObject.DrawerMenuItem getSelectedMenuItem() {

		MenuObject.DrawerMenuItem mDrawerMenuItem = mOnDrawerMenuItemSelectedListener
				.getCurrentSelectedDrawerMenuItem();
		return mDrawerMenuItem;
	}

	private void InitializeViews(View mFragView) {
		mNotificationText = (TextView) mFragView
				.findViewById(R.id.tv_notification_sport_name);
		mNotificationSwitch = (Switch) mFragView
				.findViewById(R.id.switch_sportsName);
		mNotificationText.setText(Res.string(R.string.notification_text));
		// The switch starts from the stored preference, not from the push manager.
		mNotificationSwitch.setChecked(Prefs.getInstance()
				.isPushNotificationOn());
		mNotificationSwitch.setOnClickListener(mOnSwitchOnClickListener);
		mNotificationSwitch.setOnTouchListener(mOnSwitchOnTouchListener);

	}

	View.OnClickListener mOnSwitchOnClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			CompoundButton mNotSwitch = (CompoundButton) v;
			// The switch has already toggled by the time the click arrives, so isChecked gives the
			// state the user wants.
			if (mNotSwitch.isChecked()) {
				UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
				setOnOffClick(Res.string(R.string.gtm_action_notification_on));
			
			} else {
				UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
				setOnOffClick(Res.string(R.string.gtm_action_notification_off));
			}
			// The stored flag is read back from the push manager after the change instead of taken
			// from the switch, so Prefs matches what the push manager reports.
			if(UAirship.shared().getPushManager().getUserNotificationsEnabled()) {
				Prefs.getInstance().setPushNotification(true);
			} else {
				Prefs.getInstance().setPushNotification(false);
			}
		}
	};
	
	private void setOnOffClick(String phrase) {
		// The empty strings fill analytics fields this event does not use; only the on/off phrase
		// changes between calls.
		GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_notification), "Notification", 
				Res.string(R.string.gtm_category_notification), phrase, "", "", "", "", Res.string(R.string.gtm_screen_notifications));
	}

	View.OnTouchListener mOnSwitchOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			// Consuming move events stops the switch from being dragged. All other events return
			// false, so a tap still toggles it and reaches the click listener.
			case MotionEvent.ACTION_MOVE:
				return true;
			}
			return false;
		}

	};

}
