package com.lorvolia.starsports.avs;

import java.util.HashSet;

public interface AVSCallback {

	public void onGetPurchasedPkgListFromAVS(HashSet<String> purchasedPkgs);
	
	public void onGetSubsPkgListFromAVS(HashSet<String> subsPkgs);

	/**
	 * Login hands back the user's name and email from the avs_user_info cookie, the login type
	 * (STAR_SPORTS_LOGIN or FACEBOOK_LOGIN), and whether it was a silent login.
	 */
	public void onLoginSuccess(String userName, String emailId,
			                    String loginType, boolean isSilentLogin);

	public void onGetCDNResponse(boolean tokenFound);
	
	public void onGetCheckContentRightsResponse(boolean hasRights);
	
	public void onGetLogoutResponse();
	
	public void onGetFacebookDummyLoginResponse();
	
	public void onGetError(String moduleName, String errorMsg);

	public void onSilentLoginFailure();
}
