/*
 * Runs in-app billing work for one Activity through an IabHelper and reports outcomes through an
 * InAppPurchaseCallback. Each public request first needs a Google account on the device, then
 * stores its target (a set of package ids or one id) and, for queries, sets one of three request
 * flags. If the helper's setup is not done, setup is started with a listener that resumes the
 * stored request when it finishes. Query results reach mInventoryFinishedListener, which uses the
 * flags to pick one of three result builders. Purchases end in mPurchaseFinishedListener once the
 * host passes its activity result to handleActivityResultForPurchase.
 */
package com.lorvolia.starsports.inappbilling;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvolia.starsports.avs.Log;
import com.lorvolia.starsports.avs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * class to handle all the inapp purchase operations <br/>
 * 1) all available packages in playstore <br/>
 * 2) all purchased packages in playstore <br/>
 * 3) if the package already purchased <br/>
 * 4) handle to purchase a particular package in playstore
 */
public class InAppPurchaseHandler {

	public static final String TAG = "InAppPurchaseHandler";
	/**
	 * Each query request sets one of these three flags true and clears the other two, so a later
	 * request overwrites an earlier one and the shared inventory listener answers only the latest
	 * kind.
	 */
	private Boolean AVAILABLE_PACKAGES_REQUEST = false;
	private Boolean PURCHASED_PACKAGES_REQUEST = false;
	private Boolean ALREADY_PURCHASED_PACKAGE_REQUEST = false;
	private Activity mActivity = null;
	/**
	 * Stored so launchPurchaseFlow can still read it when it runs later from the setup listener
	 * rather than straight away.
	 */
	private String PACKAGE_TO_BE_PURCHASED = "";
	private String PACKAGE_TO_BE_CHECKED = "";
	private InAppPurchaseCallback mCallBack = null;
	/**
	 * The ids to query, shared by the available and purchased requests; the caller's set is kept
	 * as given, not copied here.
	 */
	private HashSet<String> mPackageList = null;

	/**
	 * Passed to launchPurchaseFlow; the Activity's result for this flow comes back with the same
	 * code.
	 */
	private static final int RC_REQUEST = 10001; //request code for launching the in-app purchase flow

	//The helper object to access in-app billing
	private IabHelper mIabHelper;

	/**
	 *  handle for started in-app setup for purchase flow
	 */
	private IabHelper.OnIabSetupFinishedListener mIabSetupFinishForPurchase = new IabHelper.OnIabSetupFinishedListener() {
		// A setup failure is reported as errorWhileSetupAndQuerying, not onPurchaseFailure; on
		// success the purchase continues with the stored PACKAGE_TO_BE_PURCHASED.
		public void onIabSetupFinished(IabResult result) {
			if (result.isFailure()) {
				Log.d(TAG, "mIabSetupFinishForPurchase failed for purchase");
				mCallBack.errorWhileSetupAndQuerying();
			} else if (result.isSuccess()) {
				Log.d(TAG, "mIabSetupFinishForPurchase successfully for purchase");
				launchPurchaseFlow();
			}
		}
	};

	/**
	 *  handle for started in-app setup for querying
	 */
	private IabHelper.OnIabSetupFinishedListener mIabSetupFinishForQuery = new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished(IabResult result) {
			if (result.isFailure()) {
				Log.d(TAG, "onIabSetupFinished failed");
				mCallBack.errorWhileSetupAndQuerying();
			} else if (result.isSuccess()) {
				Log.d(TAG, "onIabSetupFinished successfully");
				setListenerToQueryInventory();
			}
		}
	};

	/**
	 * handle for receiving query info for all available packages, purchased packages and to check already purchased packages
	 */
	private IabHelper.QueryInventoryFinishedListener mInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		// The flags are tested in order, and if none is set a successful query reports nothing to
		// the callback.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.d(TAG, "Query inventory failed.");
				mCallBack.errorWhileSetupAndQuerying(); 
			} else if (result.isSuccess()) {
				Log.d(TAG, "Query inventory successful.");
				if(AVAILABLE_PACKAGES_REQUEST){
					queryInventoryForAllAvailablePackages(result, inventory);
				}else if(PURCHASED_PACKAGES_REQUEST){
					queryInventoryForAllPurchasedPackages(result, inventory);
				}else if(ALREADY_PURCHASED_PACKAGE_REQUEST){
					queryInventoryIfPackageAlreadyPurchased(result, inventory);
				}
			}
		}

	};

	/**
	 * handle for getting inapp purchase update
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.d(TAG, "Purchase failed.");
				mCallBack.onPurchaseFailure();
			} else if (result.isSuccess()) {
				Log.d(TAG, "Purchase successful.");
				mCallBack.onPurchaseSuccess();
			}
		}
	};

	/**
	 * The context is cast to Activity, so any other Context type throws here. The signing key is
	 * chosen by matching the app's package id, ignoring case; with no match mIabHelper stays null
	 * and every later request that passes the account check reports errorWhileSetupAndQuerying.
	 */
	public InAppPurchaseHandler(InAppPurchaseCallback handler, Context context){
		this.mCallBack = handler;
		this.mActivity = (Activity) context;
		if(mActivity!=null){
			if(context.getPackageName().equalsIgnoreCase("com.lorvolia.starsports.ui")){
				mIabHelper = new IabHelper(mActivity, 
						mActivity.getResources().getString(R.string.inapp_purchase_base_64_key));
			}else if(context.getPackageName().equalsIgnoreCase("com.lorvolia.starsportsasia")){
				mIabHelper = new IabHelper(mActivity, 
						mActivity.getResources().getString(R.string.inapp_purchase_base_64_key_asia));
			}else if(context.getPackageName().equalsIgnoreCase("com.lorvolia.starsportswcsea")){
				mIabHelper = new IabHelper(mActivity, 
						mActivity.getResources().getString(R.string.inapp_purchase_base_64_key_sea));
			}
		}
	}

	/**
	 * handle to purchase a particular package in play store
	 */
	public void initiatePurchaseFlow(String packageName){
		// The account check comes first, so with no Google account the caller gets
		// errorWithGoogleAccount even when the name is blank; a name of "  " with an account gives
		// errorWhileSetupAndQuerying.
		if(isAnyGoogleAccountExist()){
			if(mIabHelper!=null && !isEmpty(packageName)){
				PACKAGE_TO_BE_PURCHASED = packageName;
				if(mIabHelper.mSetupDone){
					launchPurchaseFlow();
				}else{
					mIabHelper.startSetup(mIabSetupFinishForPurchase);
				}
			}else{
				mCallBack.errorWhileSetupAndQuerying();
			}
		}else{
			mCallBack.errorWithGoogleAccount();
		}
	}

	private void launchPurchaseFlow() {
		// Clears the helper's in-progress async marker first, so a flow started right after
		// another helper operation is not rejected as overlapping.
		mIabHelper.flagEndAsync();
		mIabHelper.launchPurchaseFlow(mActivity, PACKAGE_TO_BE_PURCHASED, RC_REQUEST, mPurchaseFinishedListener);	
	}
	
	/**
	 * handle to get all available package list in play store
	 */
	public void requestAllAvailableSubsPkgFromPlayStore(HashSet <String> packageList){
		// Same account, helper and null checks as initiatePurchaseFlow; an empty set passes and
		// queries no ids.
		if(isAnyGoogleAccountExist()){
			if(mIabHelper!=null && packageList!=null){
				AVAILABLE_PACKAGES_REQUEST = true;
				PURCHASED_PACKAGES_REQUEST = false;
				ALREADY_PURCHASED_PACKAGE_REQUEST= false;
				mPackageList = packageList;
				if(mIabHelper.mSetupDone){
					setListenerToQueryInventory();
				}else{
					mIabHelper.startSetup(mIabSetupFinishForQuery);
				}
			}else{
				mCallBack.errorWhileSetupAndQuerying();
			}
		}else{
			mCallBack.errorWithGoogleAccount();
		}
	}
	
	/**
	 * handle to get all purchased package list in play store
	 */
	public void requestAllPurchasedSubsPkgFromPlayStore(HashSet <String> packageList){
		// Mirrors the available-packages request; only the flag it leaves true differs, which
		// sends the result to queryInventoryForAllPurchasedPackages.
		if(isAnyGoogleAccountExist()){
			if(mIabHelper!=null && packageList!=null){
				PURCHASED_PACKAGES_REQUEST = true;
				AVAILABLE_PACKAGES_REQUEST = false;
				ALREADY_PURCHASED_PACKAGE_REQUEST= false;
				mPackageList = packageList;
				if(mIabHelper.mSetupDone){
					setListenerToQueryInventory();
				}else{
					mIabHelper.startSetup(mIabSetupFinishForQuery);
				}
			}else{
				mCallBack.errorWhileSetupAndQuerying();
			}
		}else{
			mCallBack.errorWithGoogleAccount();
		}
	}
	
	/**
	 * handle to fetch for a package already purchased in play store
	 */
	public void requestIfPackageAlreadyPurchased(String packageName){
		// Uses PACKAGE_TO_BE_CHECKED rather than mPackageList, but the inventory query still sends
		// the ids held in mPackageList.
		if(isAnyGoogleAccountExist()){
			if(mIabHelper!=null&&!isEmpty(packageName)){
				ALREADY_PURCHASED_PACKAGE_REQUEST= true;
				PURCHASED_PACKAGES_REQUEST = false;
				AVAILABLE_PACKAGES_REQUEST = false;
				PACKAGE_TO_BE_CHECKED = packageName;
				if(mIabHelper.mSetupDone){
					setListenerToQueryInventory();
				}else{
					mIabHelper.startSetup(mIabSetupFinishForQuery);
				}
			}else{
				mCallBack.errorWhileSetupAndQuerying();
			}
		}else{
			mCallBack.errorWithGoogleAccount();
		}
	}
	
	/**
	 * Copies the set into a list for the helper; the true argument asks it to fetch item details,
	 * which the result builders rely on.
	 */
	private void setListenerToQueryInventory(){
		if (mIabHelper != null) mIabHelper.flagEndAsync();
		if (mIabHelper.mSetupDone) {
			mIabHelper.queryInventoryAsync(true,new ArrayList<String>(mPackageList), mInventoryFinishedListener);
		} 
	}
	
	/**
	 * Maps each id that has details to its title. Example: ids {a, b} where only a has details
	 * gives {a: title of a}, and b is only logged.
	 */
	public void queryInventoryForAllAvailablePackages(IabResult result, Inventory inventory){
		HashMap <String, String> allAvailablePackageListInPlayStore = new HashMap <String, String>();
		ArrayList <String> tempList = new ArrayList<String>(mPackageList);
		for(int i=0;i<tempList.size();i++){
			if(inventory.getSkuDetails(tempList.get(i))==null){
				mPackageList.remove("");
				Log.d(TAG, "not able to fetch the status of "+tempList.get(i)+" package");
			}else{
				allAvailablePackageListInPlayStore.put(inventory.getSkuDetails(tempList.get(i)).getSku(), 
						inventory.getSkuDetails(tempList.get(i)).getTitle());
			}
		}
		mCallBack.onGetAllAvailablePackagesInPlayStore(allAvailablePackageListInPlayStore);

	}
	
	/**
	 * An id is included only if it has both item details and a purchase record; ids with details
	 * but no purchase are silently left out.
	 */
	public void queryInventoryForAllPurchasedPackages(IabResult result, Inventory inventory){
		HashMap <String, String> purchasedPackageListFromPlayStore = new HashMap <String, String>();
		ArrayList <String> tempList = new ArrayList<String>(mPackageList);
		for(int i=0;i<tempList.size();i++){
			if(inventory.getSkuDetails(tempList.get(i))==null){
				mPackageList.remove("");
				Log.d(TAG, "not able to fetch the status of "+tempList.get(i)+" package");
				continue;
			}
			Purchase premiumPackagePurchase = inventory.getPurchase(tempList.get(i));
			if (premiumPackagePurchase != null) {
				purchasedPackageListFromPlayStore.put(inventory.getSkuDetails(tempList.get(i)).getSku(),
						inventory.getSkuDetails(tempList.get(i)).getTitle());
			}
		}
		mCallBack.onGetPurchasedPackagesFromPlayStore(purchasedPackageListFromPlayStore);
	}
	
	/**
	 * Answers false both when the id has no details and when it has details but no purchase, so
	 * the callback cannot tell these apart.
	 */
	public void queryInventoryIfPackageAlreadyPurchased(IabResult result, Inventory inventory){
		if(inventory.getSkuDetails(PACKAGE_TO_BE_CHECKED)==null){
			Log.d(TAG, "not able to fetch the status of "+PACKAGE_TO_BE_CHECKED+" package");
			mCallBack.isPackageAlreadyPurchased(false);
		}else{
			Purchase premiumPackagePurchase = inventory.getPurchase(PACKAGE_TO_BE_CHECKED);
			if (premiumPackagePurchase != null) {
				mCallBack.isPackageAlreadyPurchased(true);
			} else {
				mCallBack.isPackageAlreadyPurchased(false);
			}
		}
	}

	/**
	 * handle purchase flow result
	 */
	public void handleActivityResultForPurchase(int requestCode, int resultCode,Intent data) {
		// Meant to be called from the host Activity's onActivityResult; results the helper does
		// not recognise are left alone here.
		if (mIabHelper.handleActivityResult(requestCode, resultCode, data)) { 
			Log.d(TAG, "onActivityResult handled by IABUtil.");
			return;
		}
	}

	/**
	 * Looks through every account on the device for the type "com.google", ignoring case, and
	 * stops at the first match.
	 */
	private boolean isAnyGoogleAccountExist(){
		boolean FOUND_ACCOUNT = false;
		final AccountManager manager = AccountManager.get(mActivity); 
		final Account [] accounts = manager.getAccounts();
		for (Account account: accounts) {
			if (account.type.equalsIgnoreCase("com.google")) {
				FOUND_ACCOUNT = true; 
				break;
			}
		}
		return FOUND_ACCOUNT;
	}

	/**
	 * True for null, "" or whitespace only: " \t" gives true, " a " gives false.
	 */
	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0 || string.matches("^\\s*$");
	}

}
