package com.lorvolia.starsports.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvolia.starsports.avs.AVSCallback;
import com.lorvolia.starsports.avs.AVSCallsHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.HashSet;

/**
 * The Class LogoutFragment.
 */
public class LogoutFragment extends Fragment implements AVSCallback {
	
	/** The Constant TAG. */
	public static final String TAG = "LogoutFragment";

	/** The m logout button. */
	private Button mLogoutBtn;

	/** The m user name text view. */
	private TextView mUserName;
	
	/** The m user mail id text view. */
	private TextView mUserMailId;

	/** The m title text view. */
	private TextView mTitle;
	
	/** The m progress bar. */
	private ProgressBar mProgressBar;
	
	/** The m avs call handler. */
	private AVSCallsHandler mAVSCallsHandler;

	/** Logout button click listener. */
	public OnSingleClickListener mLogoutBtnClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {

			switch (v.getId()) {
			case R.id.btn_avs_logout:
				doStarSportsLogout();
				break;

			default:
				break;
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_logout, container,
				false);

		initializeViews(rootView);
		setLogoutView();

		return rootView;
	}

	/**
	 * Setup view components.
	 *
	 * @param view the view
	 */
	private void initializeViews(View view) {
		mTitle = (TextView) view.findViewById(R.id.tv_logout_title);
		mUserMailId = (TextView) view.findViewById(R.id.tv_logout_user_mail);
		mUserName = (TextView) view.findViewById(R.id.tv_logout_user_name);
		mLogoutBtn = (Button) view.findViewById(R.id.btn_avs_logout);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.progress_bar_logout);
		mLogoutBtn.setOnClickListener(mLogoutBtnClickListener);

		mAVSCallsHandler = new AVSCallsHandler(this, getActivity(),
				getAVSInfo().aVSBaseUrlProd,
				getAVSInfo().aVSChannelPlatForm,
				getAVSInfo().aVSContentType);
	}

	/**
	 * Sets the logout view title, user email and user name.
	 */
	private void setLogoutView() {
		mTitle.setText(SettingsListFragment.getSettingsItem("Login").displayName);
		String userEmail = Prefs.getInstance().getUserEmailId();
		String userName = Prefs.getInstance().getUserName();
		if (userEmail != null) {
			mUserMailId.setText(userEmail);
		}
		if (userName != null) {
			mUserName.setText(Res.string(R.string.logout_welcome).trim()
					+ " " + userName);
		}
		setGTMScreenOpenEvent();
	}

	/**
	 * Do star sports logout.
	 */
	private void doStarSportsLogout() {
		if (Prefs.getInstance().isFacebookDummyLogin()) {
			setLoginAction();
		} else if (Network.isConnected(getActivity())) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.doLogout();
		} else {
			UIUtils.showAlert(getActivity(), Res.string(R.string.network_txt),
					Res.string(R.string.networkErrorMsg),
					R.drawable.ic_no_network);
		}
	}

	/**
	 * Sets the login action - clears all stored credentials, push GTM event and set login view.
	 */
	private void setLoginAction() {
		Prefs.getInstance().remove("STARSPORTS LOGIN ID");
		Prefs.getInstance().remove("STARSPORTS LOGIN PASSWORD");
		Prefs.getInstance().remove("UserName");
		Prefs.getInstance().remove("UserMailId");
		Prefs.getInstance().remove("FACEBOOK TOKEN");
		Prefs.getInstance().remove("IS FACEBOOK lOGIN DUMMY");

		setGTMEvent();
		
		setLoginView();
	}

	/**
	 * Class function to replace current fragment Logout fragment with fragment.
	 */
	private void setLoginView() {
		// The logout answer may come after the user left (detached) or after the state was saved.
		if (getFragmentManager() == null) {
			return;
		}
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.setting_detail_container, new LoginFragment())
				.commitAllowingStateLoss();
	}

	/**
	 * All AVS info can be fetched by using this method.
	 *
	 * @return the aV s info
	 */
	private ConfigObject.AVSInfo getAVSInfo() {
		return Utils.getConfigObject().Config.data.avsInfo;
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetSubsPkgListFromAVS(java.util.HashSet)
	 */
	@Override
	public void onGetSubsPkgListFromAVS(HashSet<String> subsPkgList) {
		// No Implementation is required.
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetPurchasedPkgListFromAVS(java.util.HashSet)
	 */
	@Override
	public void onGetPurchasedPkgListFromAVS(HashSet<String> purchasedPkgList) {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetCheckContentRightsResponse(boolean)
	 */
	@Override
	public void onGetCheckContentRightsResponse(boolean hasSubscription) {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetCDNResponse(boolean)
	 */
	@Override
	public void onGetCDNResponse(boolean isCDNAvailable) {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onLoginSuccess(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void onLoginSuccess(String userName,
			String userEmail, String loginType, boolean isSilentLogin) {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onSilentLoginFailure()
	 */
	@Override
	public void onSilentLoginFailure() {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetFacebookDummyLoginResponse()
	 */
	@Override
	public void onGetFacebookDummyLoginResponse() {
		// No Implementation is required
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetLogoutResponse()
	 */
	@Override
	public void onGetLogoutResponse() {
		mProgressBar.setVisibility(View.GONE);
		setLoginAction();
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetError(java.lang.String, java.lang.String)
	 */
	@Override
	public void onGetError(String title, String msg) {
		mProgressBar.setVisibility(View.GONE);
		UIUtils.showAlert(getActivity(), title, msg);
	}
	
	/**
	 * Set google tag manager logout event.
	 */
	private void setGTMEvent() {
		GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_log_out),
				"", Res.string(R.string.gtm_category_log_out),
				Res.string(R.string.gtm_action_log_out),
				"", Res.string(R.string.gtm_screen_logout),
				"", "", Res.string(R.string.gtm_screen_logout));
	}
	
	/**
	 * Set google tag manager screen opening event.
	 */
	public void setGTMScreenOpenEvent() {
		GTM.pushScreenLoadEvent(getActivity(),
				"", Res.string(R.string.gtm_screen_log_out),
				"", "",
				Res.string(R.string.gtm_screen_log_out));
	}
}
