/*
 * Decides, for one channel, whether the user can play it right away or must log in or buy a
 * package. onCreate asks the AVS handler for the subscription package ids tied to the channel, and
 * those ids go to the Play Store handler. If any package is already purchased, the video plays.
 * Otherwise stored credentials drive a silent AVS or Facebook login, then a content-rights check
 * and an optional CDN check before playback; a failed login shows LoginFragment and missing rights
 * show SubscribeFragment. Each step is started from the previous step's callback, and all steps
 * read the same fields filled from the intent extras.
 */
package com.lorvolia.starsports.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvolia.starsports.avs.AVSCallback;
import com.lorvolia.starsports.avs.AVSCallsHandler;
import com.lorvolia.starsports.fragments.LoginFragment;
import com.lorvolia.starsports.fragments.SubscribeFragment;
import com.lorvolia.starsports.inappbilling.InAppPurchaseCallback;
import com.lorvolia.starsports.inappbilling.InAppPurchaseHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;

public class InAppFlowHandlerActivity extends StarSportsBaseFragmentActivity implements AVSCallback, InAppPurchaseCallback {

	private static final String TAG = "InAppFlowHandlerActivity";
	/**
	 * Copied from the launch intent's extras; a missing key, or no extras at all, leaves the field
	 * null. The values are passed on unchanged to the fragments and to DivaPlayer.
	 */
	private String mChannelId, mVideoId, mTourId, mSportsName, mContentType;
	private AVSCallsHandler mAVSCallsHandler;
	/**
	 * Starts empty and is replaced by the AVS response before the Play Store query uses it.
	 */
	private HashSet<String> mAVSAvailableSubsPkgList = new HashSet<String>();
	private InAppPurchaseHandler mInAppPurchaseHandler;
	private FrameLayout mFrameLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base class's onCreate has already finished the activity, no layout, handlers or
		// network request are set up.
		if(isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_in_app_flow_handler);
		UIUtils.setActionBarProperties(this, 0, new ColorDrawable(Color.TRANSPARENT), false, false, false, false);
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_in_app_container);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			mChannelId = bundle.getString(Constant.CHANNEL_ID, null);
			mVideoId = bundle.getString(Constant.VIDEO_ID, null);
			mTourId = bundle.getString(Constant.TOUR_ID, null);
			mSportsName = bundle.getString(Constant.SPORT_NAME, null);
			mContentType = bundle.getString(Constant.CONTENT_TYPE, null);
		}
		// Both handlers report back through the AVSCallback and InAppPurchaseCallback methods
		// below, which is why the flow runs as a chain of callbacks rather than in one method.
		mAVSCallsHandler = new AVSCallsHandler(this, this, getAVSInfo().aVSBaseUrlProd,
				getAVSInfo().aVSChannelPlatForm, getAVSInfo().aVSContentType);
		mInAppPurchaseHandler = new InAppPurchaseHandler(this, this);
		
		requestAllSubsPkgListForParticularAssets();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	private void requestAllSubsPkgListForParticularAssets() {
		if(Network.isConnected(this)) {
			// This progress dialog stays up across the AVS call and the Play Store query that
			// follows it; it is dismissed only in onGetPurchasedPackagesFromPlayStore or an error
			// callback.
			UIUtils.showProgressDialog(this);
			mAVSCallsHandler.getSubsPkgIdsListForParticularAsset(mChannelId);
		} else {
			// When offline at start, no request is made, and this alert is shown without the
			// listeners that finish the activity.
			UIUtils.showAlert(this, Res.string(R.string.network_txt),Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network);
		}
	}
	
	private void showLoginScreen() {
		if(isFinishing()) {
			return;
		}
		mFrameLayout.setBackgroundResource(R.color.mirage);
		LoginFragment loginFragment = new LoginFragment();
		Bundle bundle = new Bundle();
		// Marks the fragment as hosted by this flow and forwards the content identifiers received
		// in the intent.
		bundle.putBoolean(Constant.IS_CALLER_IN_APP_FLOW_HANDLER, true);
		bundle.putString(Constant.VIDEO_ID, mVideoId);
		bundle.putString(Constant.CHANNEL_ID, mChannelId);
		bundle.putString(Constant.TOUR_ID, mTourId);
		bundle.putString(Constant.SPORT_NAME, mSportsName);
		bundle.putString(Constant.CONTENT_TYPE, mContentType);
		loginFragment.setArguments(bundle);
		UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
				true, true, true, true);
		getActionBar().setTitle("");
		// commitAllowingStateLoss lets the swap go through even when a callback arrives after the
		// activity state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_in_app_container, loginFragment, "LoginFragment").commitAllowingStateLoss();
	}

	private void showPackagesToBuy(){
		mFrameLayout.setBackgroundResource(R.color.mirage);
		SubscribeFragment subscribeFragment = new SubscribeFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(Constant.IS_CALLER_IN_APP_FLOW_HANDLER, true);
		bundle.putString(Constant.VIDEO_ID, mVideoId);
		bundle.putString(Constant.CHANNEL_ID, mChannelId);
		bundle.putString(Constant.TOUR_ID, mTourId);
		bundle.putString(Constant.SPORT_NAME, mSportsName);
		bundle.putString(Constant.CONTENT_TYPE, mContentType);
		subscribeFragment.setArguments(bundle);
		UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
				true, true, true, true);
		getActionBar().setTitle("");
		// The tag must match the one looked up in onActivityResult, or results from activities
		// started by this fragment will not reach it.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_in_app_container, subscribeFragment, "SubscribeFragment").commitAllowingStateLoss();
	}
	

	private void checkForSilentLogin() {
		String userLoginId = Prefs.getInstance().getUserLoginId();
		String userLoginPassword = Prefs.getInstance().getUserLoginPassword();
		String userFBToken = Prefs.getInstance().getUserFacebookToken();
		// A stored id and password take priority over a stored Facebook token, and with neither
		// the login screen is shown; for example, a saved id with a null password falls through to
		// the token check.
		if(userLoginId != null && userLoginPassword != null) {
			doStarSportsSilentLogin(userLoginId, userLoginPassword);
		} else if(userFBToken != null) {
			doFBSilentLogin(userFBToken);
		} else {
			showLoginScreen();
		}
	}
	
	private void doStarSportsSilentLogin(String userLoginId,String userPassword) {
		if(Network.isConnected(this)) {
			UIUtils.showProgressDialog(this);
			mAVSCallsHandler.doStarSportsLogin(userLoginId, userPassword, true);
		} else {
			// When offline here, confirming or cancelling the alert finishes the activity through
			// the shared listeners.
			UIUtils.showAlert(this, Res.string(R.string.network_txt),Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network, null,
					mPositiveBtnListener, mOnDialogCancelListener);
		}
	}
	
	private void doFBSilentLogin(String userFBToken) {
		if(Network.isConnected(this)) {
			UIUtils.showProgressDialog(this);
			mAVSCallsHandler.doFacebookLogin(userFBToken, true);
		} else {
			UIUtils.showAlert(this, Res.string(R.string.network_txt),Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network, null,
					mPositiveBtnListener, mOnDialogCancelListener);
		}
	}
	
	private ConfigObject.AVSInfo getAVSInfo() {
		return Utils.getConfigObject().Config.data.avsInfo;
	}

	private boolean isCDNEnabled() {
		return Utils.getConfigObject().Config.data.divaPlayerInfo.isGetCDNEnabled;
	}
	
	private String getCDNLimitCrossMsg() {
		return Utils.getConfigObject().Config.data.divaPlayerInfo.CdnLimitCrossed;
	}
	
	
	/**
	 * Shared by every failure alert in this flow, so confirming or cancelling any of them ends the
	 * activity.
	 */
	private DialogInterface.OnClickListener mPositiveBtnListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};
	
	private DialogInterface.OnCancelListener mOnDialogCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			finish();
		}
	};
	
	/**************************************************************/
	/********************* AVSCallback callbacks ******************/
	/**************************************************************/
	
	@Override
	public void onGetSubsPkgListFromAVS(HashSet<String> responseData) {
		mAVSAvailableSubsPkgList = responseData;
		// The AVS package ids go to the Play Store handler, whose answer arrives in
		// onGetPurchasedPackagesFromPlayStore.
		mInAppPurchaseHandler.requestAllPurchasedSubsPkgFromPlayStore(mAVSAvailableSubsPkgList);
		
	}

	@Override
	public void onGetPurchasedPkgListFromAVS(HashSet<String> responseData) {
	}
	
	@Override
	public void onGetCheckContentRightsResponse(boolean hasRights) {
		// Dismisses the dialog left up since the silent login, because onLoginSuccess does not
		// dismiss it.
		UIUtils.dismissProgressDialog();
		if(hasRights) {
			// With rights, a config flag decides whether a CDN check must pass before playback;
			// without rights, the purchase screen is shown.
			if(isCDNEnabled()) {
				UIUtils.showProgressDialog(this);
				mAVSCallsHandler.checkGetCDN(mChannelId);
			} else {
				// Once rights are confirmed and no CDN check is needed, this activity finishes
				// itself and passes the stored identifiers to DivaPlayer.
				finish();
				DivaPlayer.playVideo(this, mVideoId, mContentType, mTourId, mSportsName);
			}
		} else {
			showPackagesToBuy();
		}
		
	}

	@Override
	public void onGetCDNResponse(boolean success) {
		UIUtils.dismissProgressDialog();
		if(success) {
			finish();
			DivaPlayer.playVideo(this, mVideoId, mContentType, mTourId, mSportsName);
		} else {
			// A failed CDN check shows the limit message from config, and closing the alert ends
			// the flow.
			UIUtils.showAlert(this, Res.string(R.string.alert_title), getCDNLimitCrossMsg(), 0, null,
					mPositiveBtnListener, mOnDialogCancelListener);
		}
		
	}

	@Override
	public void onLoginSuccess(String avsUserName, String avsUserEmailId, String loginType, boolean isSilentLogin) {
		// Every successful login, silent or not, leads to a content-rights check, and the progress
		// dialog stays shown until that response.
		mAVSCallsHandler.checkContentRights(mChannelId);
	}

	@Override
	public void onSilentLoginFailure() {
		UIUtils.dismissProgressDialog();
		// A failed silent login falls back to manual login in LoginFragment.
		showLoginScreen();
	}

	@Override
	public void onGetFacebookDummyLoginResponse() {
		UIUtils.dismissProgressDialog();
		// This response goes straight to the purchase screen without a content-rights check.
		showPackagesToBuy();
	}
	
	@Override
	public void onGetLogoutResponse() {
	
	}

	@Override
	public void onGetError(String errorTitle, String errorMsg) {
		UIUtils.dismissProgressDialog();
		// AVS errors show the title and message they were given, and closing the alert ends the
		// activity.
		UIUtils.showAlert(this, errorTitle, errorMsg, R.drawable.ic_no_network, null, mPositiveBtnListener,
				mOnDialogCancelListener);
	}

	/**************************************************************/
	/****************** InAppPurchaseCallback callbacks ***********/
	/**************************************************************/

	
	@Override
	public void isPackageAlreadyPurchased(boolean isAlreadyPurchased) {
	
	}

	@Override
	public void onGetAllAvailablePackagesInPlayStore(HashMap<String, String> subsSkuSet) {
		
	}

	@Override
	public void onGetPurchasedPackagesFromPlayStore(HashMap<String, String> purchasedPackages) {
		UIUtils.dismissProgressDialog();
		// Any purchased package returned skips login and rights checks and plays directly; an
		// empty map falls through to silent login.
		if(purchasedPackages.size() > 0) {
			finish();
			DivaPlayer.playVideo(this, mVideoId, mContentType, mTourId, mSportsName);
		} else {
			checkForSilentLogin();
		}
	}

	@Override
	public void onPurchaseSuccess() {
		
	}
	
	@Override
	public void onPurchaseFailure() {
		// Only a toast is shown; the activity stays open on the current fragment.
		Toast.makeText(this, getResources().getString(R.string.error_purchase), Toast.LENGTH_LONG).show();
	}

	@Override
	public void errorWhileSetupAndQuerying() {
		UIUtils.dismissProgressDialog();
		// Play Store setup and account errors end the flow once the alert is closed.
		UIUtils.showAlert(this, Res.string(R.string.alert_title), Res.string(R.string.error_gplay_connection), 0, null,
				mPositiveBtnListener, mOnDialogCancelListener);
	}

	@Override
	public void errorWithGoogleAccount() {
		UIUtils.dismissProgressDialog();
		UIUtils.showAlert(this, Res.string(R.string.alert_title), Res.string(R.string.configure_gplay_accout), 0, null,
				mPositiveBtnListener, mOnDialogCancelListener);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called after super regardless of what the default back handling did.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities started by SubscribeFragment arrive here first and are forwarded
		// by tag; they are ignored when the purchase screen was never shown.
		SubscribeFragment subscribeFragment = (SubscribeFragment) getSupportFragmentManager().findFragmentByTag("SubscribeFragment");
		if(subscribeFragment != null) {
			subscribeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
