/*
 * Drives the sign-in screen, used both in the settings pane and in an in-app playback flow,
 * offering email and password login through AVSCallsHandler and Facebook login through the SDK's
 * LoginButton. On view creation it reads the launch arguments, binds the views, and then either
 * re-checks stored credentials silently or shows the form. AVSCallsHandler answers asynchronously
 * through the AVSCallback methods implemented here. A successful login stores user details in
 * Prefs and then either swaps in LogoutFragment or, in the in-app flow, checks content rights,
 * optionally checks the CDN, and plays the video or opens SubscribeFragment. UiLifecycleHelper
 * must receive each lifecycle call so the Facebook session state stays in step.
 */
package com.lorvolia.starsports.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.lorvolia.starsports.avs.AVSCallback;
import com.lorvolia.starsports.avs.AVSCallsHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Class for Login.
 */
public class LoginFragment extends Fragment implements AVSCallback, LoginButton.UserInfoChangedCallback { 
	
	/** The Constant TAG. */
	public static final String TAG = "LoginFragment";
	
	/** The m root view (Entire login view). */
	private RelativeLayout mRootView;
	
	/** The m progress bar. */
	private ProgressBar mProgressBar;
	
	/** The m avs call handler. */
	private AVSCallsHandler mAVSCallsHandler;
	
	/** The m retry view. */
	private RelativeLayout mRetryView;
	
	/** The m retry btn. */
	private Button mRetryBtn;
	
	/** The m retry text. */
	private TextView mRetryText;
	
	/** The m title text. */
	private TextView mTitle;
	
	/** The m login main view contains all login screen elements EditText, Button, etc. */
	private ScrollView mLoginMainView;
	
	/** The m user name EditText. */
	private EditText mUserName;
	
	/** The m password EditText. */
	private EditText mPassword;
	
	/** The m checkbox to show password. */
	private CheckedTextView mShowPassword;

	/** The m Star sports login button. */
	private Button mAVSLoginBtn;
	
	/** The m facebook login btn. */
	private LoginButton mFBLoginBtn;
	
	/** The m ui helper. */
	private UiLifecycleHelper mUiHelper;
	
	/** The m facebook user email id. */
	private String mFBUserEmailId;
	
	/** The m facebook user name. */
	private String mFBUserName;
	
	/** The m user access token. */
	private String mFBToken;
	
	/** The m is in app handler caller. */
	private Boolean mIsInAppHandlerCaller = false;
	
	/** The m channel id. */
	private String mChannelId;
	
	/** The m video id. */
	private String mVideoId;
	
	/** The m tour id. */
	private String mTourId;
	
	/** The sports name. */
	private String mSportsName;
	
	/** The content type. */
	private String mContentType;
	
	/** On click listener for Login buttons and checkbox. */
	public OnSingleClickListener mBtnSingleClickListener = new OnSingleClickListener() {
	    // Dispatches by view id, because the show-password checkbox and the email login button
	    // share this listener; any other view is ignored.
	    public void onSingleClick(View v) {

	        switch (v.getId()) {
	        
		        case R.id.chkd_tv_login_show_password:
		        	showPasswordClicked();
		            break;
		            
	        	case R.id.btn_avs_login:
	        		doStarSportsLogin();
	        		break;
	        		
	            default:
	                break;
	        }
	    }
	};
	
	/** The m retry btn click. */
	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
		// Retry runs the same decision setLoginView makes on creation, so stored credentials are
		// checked again once the network is back; if it is still down, the silent-login methods
		// show this retry view again.
		public void onSingleClick(View arg0) {
			hideRetryView();
			setLoginView();
		}
	};

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so onOptionsItemSelected receives the home item that the in-app flow handles.
		setHasOptionsMenu(true);
		// The helper gets no status callback, so Facebook session changes reach this fragment only
		// through onUserInfoFetched.
		mUiHelper = new UiLifecycleHelper(getActivity(), null);
		mUiHelper.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container,
				false);
		// Without arguments every field keeps its default, so the fragment acts as the
		// settings-pane login and all content ids stay null.
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			// These ids are used only after login in the in-app flow: to check rights, request a
			// CDN, play the video or hand on to SubscribeFragment.
			mIsInAppHandlerCaller = bundle
					.getBoolean(Constant.IS_CALLER_IN_APP_FLOW_HANDLER, false);
			mChannelId = bundle.getString(Constant.CHANNEL_ID, null);
			mVideoId = bundle.getString(Constant.VIDEO_ID, null);
			mTourId = bundle.getString(Constant.TOUR_ID, null);
			mSportsName = bundle.getString(Constant.SPORT_NAME, null);
			mContentType = bundle.getString(Constant.CONTENT_TYPE, null);
		}
		
		// Views must be bound before setLoginView runs, because it reads mRootView, mTitle and
		// mLoginMainView.
		initializeViews(rootView);
		setLoginView();

		return rootView;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Register pending activity task for UI Helper
		mUiHelper.onResume();
	}
	
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        
        // Unregister pending activity task for UI Helper
        mUiHelper.onPause();
    }
    
	/**
	 * Setup view components for Login screen.
	 *
	 * @param view the view
	 */
	private void initializeViews(View view) {
		mRootView = (RelativeLayout) view.findViewById(R.id.rl_login_root);
		mTitle = (TextView) view.findViewById(R.id.tv_login_title);
		mLoginMainView = (ScrollView) view.findViewById(R.id.sv_login);
		mUserName = (EditText) view.findViewById(R.id.et_login_username);
		mPassword = (EditText) view.findViewById(R.id.et_login_password);
		mShowPassword = (CheckedTextView) view.findViewById(R.id.chkd_tv_login_show_password);
		mAVSLoginBtn = (Button) view.findViewById(R.id.btn_avs_login);
		mFBLoginBtn = (LoginButton) view.findViewById(R.id.btn_fb_login);
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryText = (TextView) view.findViewById(R.id.tv_network_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		// The retry button has its own listener; the checkbox and the email button share
		// mBtnSingleClickListener.
		mRetryBtn.setOnClickListener(mRetryBtnClick);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_login);
		mShowPassword.setOnClickListener(mBtnSingleClickListener);
		mAVSLoginBtn.setOnClickListener(mBtnSingleClickListener);

		mFBLoginBtn.setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
		// Binding the button to this fragment sends the SDK login result back through this
		// fragment's onActivityResult, which forwards it to mUiHelper.
		mFBLoginBtn.setFragment(this);
		mFBLoginBtn.setUserInfoChangedCallback(this);
		// Requesting the email permission lets the graph request in onSessionStateChange read the
		// user's email property.
		mFBLoginBtn.setReadPermissions(Arrays.asList("email"));

		// Endpoint, platform and content type come from the app config. This fragment is passed as
		// the callback, so every AVS response lands in the AVSCallback methods below.
		mAVSCallsHandler = new AVSCallsHandler(this, getActivity(),
				getAVSInfo().aVSBaseUrlProd,
				getAVSInfo().aVSChannelPlatForm,
				getAVSInfo().aVSContentType);
	}
	
	/**
	 * Sets the login view.
	 */
	private void setLoginView() {
		
		// In the in-app flow the root layout fills its parent with zero margins and the action bar
		// takes the login title; on tablets the in-layout title is then hidden.
		if (mIsInAppHandlerCaller) {
			
			RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layParams.setMargins(0, 0, 0, 0);
			mRootView.setLayoutParams(layParams);

			getActivity().getActionBar().setTitle(
					UIUtils.getCustomFontStyleTitle(SettingsListFragment.getSettingsItem("Login").displayName));
			
			if (UIUtils.isTablet) {
				mTitle.setVisibility(View.GONE);
			}
		}
		mTitle.setText(SettingsListFragment.getSettingsItem("Login").displayName);
		String userLoginId = Prefs.getInstance().getUserLoginId();
		String userLoginPassword = Prefs.getInstance().getUserLoginPassword();
		String userFBToken = Prefs.getInstance().getUserFacebookToken();
		// Stored email credentials take priority over a stored Facebook token. The form is made
		// visible only when neither exists, or later when a silent login fails.
		if (userLoginId != null && userLoginPassword != null) {
			// If user is already logged in with star sports login id,
			// Do silent login with same credentials so to check if credentials are still valid.
			doStarSportsSilentLogin(userLoginId, userLoginPassword);
		} else if (userFBToken != null) {
			// If user is already logged in with facebook,
			// Do silent login with same credentials so to check if credentials are still valid.
			doFBSilentLogin(userFBToken);
		} else {
			// The GTM screen event is pushed only when the form is actually shown, here and in
			// onSilentLoginFailure, not while a silent check is running.
			mLoginMainView.setVisibility(View.VISIBLE);
			
			// Push GTM event for Login screen.
			setGTMScreenOpenEvent();
		}

	}
	
	/**
	 * Called if show password check box state is been changed.
	 */
	private void showPasswordClicked() {
		// CheckedTextView does not toggle itself on click, so the state is flipped here before it
		// is read.
		mShowPassword.toggle();
		// The selection is saved before the input type changes and restored afterwards so the
		// cursor stays put; for example, a cursor at 5 in an 8-character password is still at 5
		// after toggling.
		int start = mPassword.getSelectionStart();
		int end = mPassword.getSelectionEnd();
		// The variation flag is always combined with TYPE_CLASS_TEXT so the field keeps the text
		// class.
		if (mShowPassword.isChecked()) {
			// Password is visible.
			mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		} else {
			// Password is hidden.
			mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
		mPassword.setSelection(start, end);
	}
	
	/**
	 * Funtion do login using STAR SPORTS authentication method.
	 */
	private void doStarSportsLogin() {
		String userLoginId = mUserName.getText().toString();
		String userPassword = mPassword.getText().toString();
		// Checks run in order: empty email, email rejected by Utils.checkEmail, then empty
		// password. Only the first failing check shows an alert, and no request is sent.
		if (userLoginId.length() == 0) {
			UIUtils.showAlert(getActivity(), Res.string(R.string.loginErrorText),
					Res.string(R.string.enter_email));
		} else if (!Utils.checkEmail(userLoginId)) {
			UIUtils.showAlert(getActivity(), Res.string(R.string.loginErrorText),
					Res.string(R.string.enter_valid_email));
		} else if (userPassword.length() == 0) {
			UIUtils.showAlert(getActivity(), Res.string(R.string.loginErrorText),
					Res.string(R.string.enter_password));
		} else {
			// The progress bar stays visible until an AVSCallback method hides it. false marks
			// this as a user login, so onLoginSuccess saves the entered credentials.
			if (Network.isConnected(getActivity())) {
				mProgressBar.setVisibility(View.VISIBLE);
				mAVSCallsHandler.doStarSportsLogin(userLoginId, userPassword, false);
			} else {
				UIUtils.showAlert(getActivity(), Res.string(R.string.network_txt),
						Res.string(R.string.networkErrorMsg),
						R.drawable.ic_no_network);
			}
		}
		// The keyboard is hidden on every tap, even after a validation alert. If no view has
		// focus, getCurrentFocus returns null; the resulting exception is caught and only printed.
		try {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Do Facebook login using facebook token.
	 *
	 * @param fbToken the facebook user access token.
	 */
	private void doFBLogin(String fbToken) {
		// Unlike the silent variants, a missing network shows an alert and leaves the form in
		// place instead of showing the retry view.
		if (Network.isConnected(getActivity())) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.doFacebookLogin(fbToken, false);
		} else {
			UIUtils.showAlert(getActivity(), Res.string(R.string.network_txt),
					Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network);
		}
	}
	
	/**
	 * Do star sports login silently in background. This is useful to check, 
	 * user credentials are still valid.
	 *
	 * @param userName the user name
	 * @param userPassword the user password
	 */
	private void doStarSportsSilentLogin(String userName, String userPassword) {
		// Called only from setLoginView with stored values. true marks the login as silent, so
		// onLoginSuccess does not rewrite the stored preferences.
		if (Network.isConnected(getActivity())) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.doStarSportsLogin(userName, userPassword, true);
		} else {
			// With no network the stored credentials cannot be checked, so the form stays hidden
			// and the retry view is shown.
			mRetryText.setText(Res.string(R.string.networkErrorMsg));
			showRetryView();
		}
	}
		
	/**
	 * Do facebook login silently in background. This is useful to check, 
	 * user credentials are still valid.
	 *
	 * @param fbToken the facebook user access token.
	 */
	private void doFBSilentLogin(String fbToken) {
		// Same flow as the silent email login, but with the stored Facebook token.
		if (Network.isConnected(getActivity())) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.doFacebookLogin(fbToken, true);
		} else {
			mRetryText.setText(Res.string(R.string.networkErrorMsg));
			showRetryView();
		}
	}
	
	/**
	 * Sets the logout view.
	 */
	private void setLogoutView() {
		// AVS responses arrive asynchronously, so the fragment swap is skipped once this fragment
		// no longer has an activity.
		if (getActivity() != null) {
			// Replaces this fragment in the settings detail pane; onLoginSuccess and
			// onGetFacebookDummyLoginResponse call this only outside the in-app flow.
			getFragmentManager().beginTransaction()
					.replace(R.id.setting_detail_container, new LogoutFragment(), 
							LogoutFragment.TAG).commit();
		}
	}

	/**
	 * Gets the aVS info from config object.
	 *
	 * @return the aV s info
	 */
	private ConfigObject.AVSInfo getAVSInfo() {
		// Reads the AVS section of the global config; any null link in this chain would throw.
		return Utils.getConfigObject().Config.data.avsInfo;
	}
	
	/**
	 * Checks if is CDN enabled.
	 *
	 * @return true, if is CDN enabled
	 */
	private boolean isCDNEnabled() {
		// Decides, in onGetCheckContentRightsResponse, whether a CDN check comes before playback.
		return Utils.getConfigObject().Config.data.divaPlayerInfo.isGetCDNEnabled;
	}
	
	/**
	 * Gets the CDN limit cross msg.
	 *
	 * @return the CDN limit cross msg
	 */
	private String getCDNLimitCrossMsg() {
		// Message shown when onGetCDNResponse reports that no CDN is available.
		return Utils.getConfigObject().Config.data.divaPlayerInfo.CdnLimitCrossed;
	}
	
	/**
	 * Show packages to buy.
	 */
	private void showPackagesToBuy() {
		// Passes the same content ids and the in-app flag on unchanged, and replaces this fragment
		// in the in-app container rather than the settings pane.
		if (getActivity() != null) {
			SubscribeFragment subscribeFragment = new SubscribeFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(Constant.IS_CALLER_IN_APP_FLOW_HANDLER, true);
			bundle.putString(Constant.VIDEO_ID, mVideoId);
			bundle.putString(Constant.CHANNEL_ID, mChannelId);
			bundle.putString(Constant.TOUR_ID, mTourId);
			bundle.putString(Constant.SPORT_NAME, mSportsName);
			bundle.putString(Constant.CONTENT_TYPE, mContentType);
			subscribeFragment.setArguments(bundle);
			getFragmentManager().beginTransaction()
					.replace(R.id.fl_in_app_container, subscribeFragment,
							"SubscribeFragment").commit();
		}
	}

	/**
	 * Show retry view to indicate network is not there.
	 */
	private void showRetryView() {
		// Form and retry view are shown one at a time; hideRetryView does not show the form again,
		// because setLoginView decides that.
		mLoginMainView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hide retry view.
	 */
	private void hideRetryView() {
		mRetryView.setVisibility(View.GONE);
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
		// The response can arrive after the fragment has left its activity; returning early keeps
		// it from touching the views.
		if (getActivity() == null) {
			return;
		}
		mProgressBar.setVisibility(View.GONE);
		// Three outcomes: entitled with CDN checks enabled sends a CDN request, entitled without
		// them starts playback at once, and not entitled opens the package list.
		if (hasSubscription) {
			if (isCDNEnabled()) {
				mProgressBar.setVisibility(View.VISIBLE);
				mAVSCallsHandler.checkGetCDN(mChannelId);
			} else {
				// The hosting activity is finished and the video is started with the ids received
				// in the arguments.
				getActivity().finish();
				DivaPlayer.playVideo(getActivity(), mVideoId,
						mContentType, mTourId, mSportsName);
			}
		} else {
			showPackagesToBuy();
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetCDNResponse(boolean)
	 */
	@Override
	public void onGetCDNResponse(boolean isCDNAvailable) {
		// The same detached-fragment guard as in the content rights response.
		if (getActivity() == null) {
			return;
		}
		mProgressBar.setVisibility(View.GONE);
		// Playback starts only if a CDN is available; otherwise the limit message from the config
		// is shown and the user stays on this screen.
		if (isCDNAvailable) {
			getActivity().finish();
			DivaPlayer.playVideo(getActivity(), mVideoId,
					mContentType, mTourId, mSportsName);
		} else {
			UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title),
					getCDNLimitCrossMsg());
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onLoginSuccess(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void onLoginSuccess(String userName, 
			String userEmail, String loginType, boolean isSilentLogin) {
		mProgressBar.setVisibility(View.GONE);
		// Save user info on preference only when it's mandatory log in case.
		if (!isSilentLogin) {
			Prefs.getInstance().setUserName(userName);
			Prefs.getInstance().setUserEmailId(userEmail);
			// loginType picks which credential to keep: the typed email and password for the email
			// login, or, for Facebook, the token captured in onSessionStateChange, which also
			// clears the dummy flag.
			if (loginType.equalsIgnoreCase(Constant.STAR_SPORTS_LOGIN)) {
				if (mUserName.getText().toString() != null
						&& mPassword.getText().toString() != null) {
					Prefs.getInstance().setUserLoginId(
							mUserName.getText().toString());
					Prefs.getInstance().setUserLoginPassword(
							mPassword.getText().toString());
				}
			} else if (loginType.equalsIgnoreCase(Constant.FACEBOOK_LOGIN)) {
				if (mFBToken != null) {
					Prefs.getInstance().setUserFacebookToken(mFBToken);
					Prefs.getInstance().setIfFacebookDummyLogin(false);
				}
			}
		}
		// Both login paths meet here: the in-app flow goes on to a content rights check, and
		// otherwise the settings pane switches to LogoutFragment.
		if (mIsInAppHandlerCaller) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.checkContentRights(mChannelId);
		} else {
			setLogoutView();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onSilentLoginFailure()
	 */
	@Override
	public void onSilentLoginFailure() {
		// Stored credentials were rejected, so the form is shown as if none existed; this method
		// leaves the stored preferences unchanged.
		mProgressBar.setVisibility(View.GONE);
		mLoginMainView.setVisibility(View.VISIBLE);
		
		// Push GTM event for Login screen.
		setGTMScreenOpenEvent();
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetFacebookDummyLoginResponse()
	 */
	@Override
	public void onGetFacebookDummyLoginResponse() {
		mProgressBar.setVisibility(View.GONE);
		// The Facebook identity is saved only when the dummy flag is not yet set; if it already
		// is, stored data is kept and only the navigation below runs.
		if (!Prefs.getInstance().isFacebookDummyLogin()) {
			// Clear Star Sports login credentials if they are available, before storing facebook creds.
			Prefs.getInstance().remove("STARSPORTS LOGIN ID");
			Prefs.getInstance().remove("STARSPORTS LOGIN PASSWORD");

			// Save user info on preference only when it's mandatory log in case.
			if (mFBUserName != null && mFBUserEmailId != null) {
				// Name and email are written only if both were read from the graph user; if either
				// is missing, the previous values stay.
				Prefs.getInstance().setUserName(mFBUserName);
				Prefs.getInstance().setUserEmailId(mFBUserEmailId);
			}
			
			if (mFBToken != null) {
				Prefs.getInstance().setUserFacebookToken(mFBToken);
				// Setting the dummy flag makes LogoutFragment skip the server logout and clear
				// local data directly.
				Prefs.getInstance().setIfFacebookDummyLogin(true);
			}
		}
		// The same follow-up as in onLoginSuccess: a content rights check in the in-app flow,
		// otherwise LogoutFragment.
		if (mIsInAppHandlerCaller) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAVSCallsHandler.checkContentRights(mChannelId);
		} else {
			setLogoutView();
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetLogoutResponse()
	 */
	@Override
	public void onGetLogoutResponse() {
		// No implementation is required.
	}
	
	/* (non-Javadoc)
	 * @see com.lorvolia.starsports.avs.AVSCallback#onGetError(java.lang.String, java.lang.String)
	 */
	@Override
	public void onGetError(String title, String msg) {
		// Any AVS failure, silent or not, stops the spinner and shows the title and message it was
		// given.
		mProgressBar.setVisibility(View.GONE);
		UIUtils.showAlert(getActivity(), title, msg);
	}
	
	/**
	 * Logs into Facebook with session state.
	 *
	 * @param session the session
	 * @param state the state
	 * @param exception the exception
	 */
	private void onSessionStateChange(final Session session,
			SessionState state, Exception exception) {
		// Only an opened session is acted on. The token is captured before the async graph request
		// so it is ready when the request completes.
		if (state.isOpened()) {
			 mFBToken = session.getAccessToken();
			 Request.executeMeRequestAsync(session, 
					 new Request.GraphUserCallback() {
				
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null && user != null) {
						try {
							String email;
							// Email and name are each stored only when present, so either may stay
							// null, for example when the email property is not returned.
							if (user.getProperty("email") != null) {
								email = (String) user.getProperty("email");
								mFBUserEmailId = email;
								Log.d(TAG, "facebook user  :  " + email);
							}
							String name;
							if (user.getName() != null) {
								name = user.getName();
								mFBUserName = name;
								Log.d(TAG, "facebook user  :  " + name);
							}
						} catch (Exception e) {
							// Nothing to do
						}
					}
					// The SDK session is closed and its token cleared after the token was copied,
					// so the AVS login relies only on mFBToken. This runs whether or not user data
					// arrived.
					session.closeAndClearTokenInformation();
					doFBLogin(mFBToken);
				}
			});
		} else if (state.isClosed()) {
			/**
			 * Nothing to do as of now.
			 */
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled;
		// Home finishes the activity only in the in-app flow; in the settings pane it falls
		// through to default handling.
		if (item.getItemId() == android.R.id.home && mIsInAppHandlerCaller) {
			getActivity().finish();
			isHandled = true;
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	/* (non-Javadoc)
	 * @see com.facebook.widget.LoginButton.UserInfoChangedCallback#onUserInfoFetched(com.facebook.model.GraphUser)
	 */
	@Override
	public void onUserInfoFetched(GraphUser user) {
		// LoginButton reports user info changes here, and the active session's own state is passed
		// on with a null exception.
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mUiHelper must receive the same save, result and destroy calls as the fragment to keep
		// the Facebook session in step.
		mUiHelper.onSaveInstanceState(outState);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the Facebook login activity result to the SDK helper.
		mUiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mUiHelper.onDestroy();
	}
	
	/**
	 * Set google tag manager screen opening event.
	 */
	public void setGTMScreenOpenEvent() {
		// Only the login screen name is supplied, in two argument positions; the other arguments
		// are empty strings.
		GTM.pushScreenLoadEvent(getActivity(),
				"", Res.string(R.string.gtm_screen_login),
				"", "",
				Res.string(R.string.gtm_screen_login));
	}
}
