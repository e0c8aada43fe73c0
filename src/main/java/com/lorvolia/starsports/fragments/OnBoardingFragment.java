/*
 * Onboarding screen with a title, a message and two buttons. Proceed clears the "favourite sports
 * not yet launched" flag and asks the host activity, which must implement Callbacks, to move to
 * favourite-sports selection. Skip clears the same flag and finishes the host activity.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;

public class OnBoardingFragment extends Fragment {

	private TextView mTitle;
	private TextView mMessage;
	private Button mProceed;
	private Button mSkip;

	/**
	 * Null before onAttach and after onDetach; proceedClicked checks for null before using it.
	 */
	private Callbacks mCallbacks = null;

	public interface Callbacks {
		public void proceedToFavSports();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_on_boarding,
				container, false);
		initializeViews(rootView);
		// Views must be looked up first, because setupViews writes text and listeners into the
		// found views.
		setupViews();
		return rootView;
	}

	private void initializeViews(View v) {
		mTitle = (TextView) v.findViewById(R.id.tv_on_boarding_title);
		mMessage = (TextView) v.findViewById(R.id.tv_on_boarding_message);
		mProceed = (Button) v.findViewById(R.id.btn_on_board_proceed);
		mSkip = (Button) v.findViewById(R.id.btn_on_boarding_skip);
	}

	private void setupViews() {
		mTitle.setText(Res.string(R.string.on_boarding_title));
		mMessage.setText(Res.string(R.string.favorite_sports_desc1));
		mProceed.setText(Res.string(R.string.on_boarding_done));
		mSkip.setText(Res.string(R.string.favorite_sports_skip));
		
		mProceed.setOnClickListener(mProceedSkipListener);
		mSkip.setOnClickListener(mProceedSkipListener);
		
	}

	public OnSingleClickListener mProceedSkipListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			// One listener serves both buttons and chooses the action by the clicked view's id.
			switch (v.getId()) {
			case R.id.btn_on_board_proceed:
				proceedClicked();
				break;

			case R.id.btn_on_boarding_skip:
				skipClicked();
				break;

			default:
				break;
			}
		}
	};

	private void skipClicked() {
		// Skip does nothing when the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			getActivity().finish();
			Prefs.getInstance().setFavSportsNotYetLaunched(false);
		}
	}

	private void proceedClicked() {
		// When detached, proceed does nothing and the flag stays as it was.
		if (mCallbacks != null) {
			Prefs.getInstance().setFavSportsNotYetLaunched(false);
			mCallbacks.proceedToFavSports();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that does not implement Callbacks fails at once instead of
		// later, when proceed is clicked.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

}
