package com.lorvolia.starsports.avs;

import java.util.HashSet;

public interface AVSCallback {

	public void onGetPurchasedPkgListFromAVS(HashSet<String> purchasedPkgs);
	
	public void onGetSubsPkgListFromAVS(HashSet<String> subsPkgs);

	/**
	 * Login hands back the CDN token, stream URL and AVS user id together, and fromStarUser tells
	 * a site login apart from a Facebook one.
	 */
	public void onLoginSuccess(String cdnToken, String streamURL,
			                    String avsUserId, boolean fromStarUser);

	public void onGetCDNResponse(boolean tokenFound);
	
	public void onGetCheckContentRightsResponse(boolean hasRights);
	
	public void onGetLogoutResponse();
	
	public void onGetFacebookDummyLoginResponse();
	
	public void onGetError(String moduleName, String errorMsg);

	public void onSilentLoginFailure();
}
