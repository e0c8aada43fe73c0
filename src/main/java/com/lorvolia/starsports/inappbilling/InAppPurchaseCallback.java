package com.lorvolia.starsports.inappbilling;

import java.util.HashMap;

/**
 * interface to handle inapp purchase callbacks
 */
public interface InAppPurchaseCallback {

	/**
	 * call back when purchase is success
	 */
	public void onPurchaseSuccess();
	
	/**
	 * call back when purchase is failure
	 */
	public void onPurchaseFailure();
	
	/**
	 * call back to get all the available packages in play store
	 */
	public void onGetAllAvailablePackagesInPlayStore(HashMap<String, String> allAvailablePackageListInPlayStore);
	
	/**
	 * call back to get all the purchased packages in play store
	 */
	public void onGetPurchasedPackagesFromPlayStore(HashMap<String, String> purchasedPackageListFromPlayStore);
	
	/**
	 * error handling if there is an error while setting up or querying for inventory
	 */
	public void errorWhileSetupAndQuerying();
	
	/**
	 * error handling if no google account exists in the device
	 */
	public void errorWithGoogleAccount();
	/**
	 * call back to check whether the given package is already purchased
	 */
	public void isPackageAlreadyPurchased(boolean packStatus);
	
}
