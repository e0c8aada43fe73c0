/*
 * Builds query URLs for the AVS backend actions: product lookup, purchase history, password and
 * Facebook login, logout, content rights and CDN query. Each request goes out through a fresh
 * AVSConnectionHelper, and every reply comes back to onRequestComplete, since this class is the
 * AVSResponseProvider. Each request is tagged with a Constant action key, which onRequestComplete
 * uses to pick a parser. The parsed object is stored in the AVSDataModel singleton and the result
 * goes to the UI through AVSCallback, either as data or as an error title and message taken from
 * string resources. The login flags and the region settings are written when a request is sent and
 * read only when its reply arrives, so they describe the most recent such call.
 */
package com.lorvolia.starsports.avs;

import android.content.Context;

import com.lorvolia.starsports.model.AVSDataModel;
import com.lorvolia.starsports.model.GetCDNObject;
import com.lorvolia.starsports.model.GetProductByContentObject;
import com.lorvolia.starsports.model.LoginFBObject;
import com.lorvolia.starsports.model.LoginObject;
import com.lorvolia.starsports.model.LogoutObject;
import com.lorvolia.starsports.model.PurchaseHistoryObject;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the all the requests related to AVS. It communicates with the UI through AVSCallBack Interface and AVSResponseProvider interface
 */
public class AVSCallsHandler implements AVSResponseProvider {

	/**
	 * Log tag for the debug messages written in onRequestComplete.
	 */
	private static final String TAG = "AVSCallsHandler";

	/** This contains the reference to the UI. Responses from AVSCallsHandler class are sent to UI using this callback */
	private AVSCallback mAVSCallback;

	/** The m context. */
	private Context mContext;
	/**
	 * Sent as the AVS_CHANNEL parameter on every request URL built here.
	 */
	private String avsChannelId;

	/**
	 * Sent as AVS_TYPE on product, content rights and CDN requests; the login, logout and purchase
	 * history queries leave it out.
	 */
	private String avsContentType;
	/**
	 * Base endpoint that every URL builder extends with a "?" and the encoded query.
	 */
	private String avsBaseUrl;

	/**
	 * Once a region-specific lookup sets this to true, no method here sets it back to false, so
	 * later product lookups on the same instance keep adding the region suffix.
	 */
	private boolean isAppGeoSpecific = false;
	/**
	 * Lowercased and appended to each product id while isAppGeoSpecific is set; if it is null in
	 * that mode, the reported set is empty.
	 */
	private String regionCode;

	/** This flag indicates whether the login request sent is silent login(auto login) or manual login. */
	private Boolean SILENT_LOGIN_REQUEST = false;

	/** This flag indicates whether the login request sent is facebook request or not. */
	public static Boolean IS_FACEBOOK_LOGIN = false;

	/** This flag indicates whether the login request sent is star sports request or not. */
	public static Boolean IS_STAR_SPORTS_LOGIN = false;

	/**
	 * Instantiates a new AVS calls handler.
	 * 
	 * @param callBack
	 *            the m avs callback
	 * @param context
	 *            the context
	 * @param avsBaseUrl
	 * @param avsChannelId
	 * @param avsContentType
	 */
	public AVSCallsHandler(AVSCallback callBack, Context context, String avsBaseUrl, String avsChannelId,
			String avsContentType) {
		// The callback receives every result and error; the context is used only to read string
		// resources for messages and for the validation markers.
		this.mAVSCallback = callBack;
		this.mContext = context;
		this.avsBaseUrl = avsBaseUrl;
		this.avsChannelId = avsChannelId;
		this.avsContentType = avsContentType;

		// Must run before any reply is handled, because onRequestComplete stores and reads parsed
		// responses through AVSDataModel.getInstance().
		AVSDataModel.initAVSDataModelInstance();
	}

	/**
	 * Method used to send an HTTP Request to fetch the list of subscription plans available for a logged in user
	 * 
	 */
	public void getSubsPkgIdsListFromAVS() {
		// Uses the variant without a content id, so the query carries only action, channel and
		// type.
		executeGetProductByContent();
	}

	/**
	 * Method used to send an HTTP Request to fetch the list of subscription plans available for a particular asset irrespective of user is logged in or logged out
	 * 
	 * @param contentId
	 *            Id of the asset
	 */
	public void getSubsPkgIdsListForParticularAsset(String contentId) {
		executeGetProductByContent(contentId);
	}

	/**
	 * Method used to send an HTTP Request to fetch the list of subscription plans available for a particular region irrespective of user is logged in or logged out
	 * 
	 * @param regionCode
	 *            code of the region
	 */
	public void getSubsPkgIdsListForParticularRegion(String regionCode) {
		// Set before sending because setSubsPkgIdsListFromAVS reads these fields when the reply
		// arrives, not when the request is made.
		isAppGeoSpecific = true;
		this.regionCode = regionCode;
		executeGetProductByContent();
	}

	/**
	 * Method used to send an HTTP Request to fetch the list of subscription plans available for a particular region and asset irrespective of user is logged in or logged out
	 * 
	 * @param regionCode
	 *            code of the region
	 * @param contentId
	 *            Id of the asset
	 */
	public void getSubsPkgIdsListForParticularAssetsAndRegion(String regionCode, String contentId) {
		// Same region handling as getSubsPkgIdsListForParticularRegion, but the query also carries
		// the content id.
		isAppGeoSpecific = true;
		this.regionCode = regionCode;
		executeGetProductByContent(contentId);
	}

	/**
	 * Method used to send an HTTP Request to fetch the list of subscription plans purchased by a logged in user
	 * 
	 */
	public void getPurchasedSubsPkgListFromAVS() {
		executeGetPurchaseHistory();
	}

	/**
	 * Method used to send an HTTP Request to check whether a logged in user has rights to view the selected asset
	 * 
	 * @param contentId
	 *            ID of the selection asset
	 */
	public void checkContentRights(String contentId) {
		// Sends the CHECK_CONTENT_RIGHTS_JSON key, so the answer arrives as a boolean through
		// onGetCheckContentRightsResponse.
		executeCheckContentRights(contentId);
	}

	/**
	 * Method used to send an HTTP Request to check whether a logged in user has rights to view the selected asset
	 * 
	 * @param contentId
	 *            ID of the selection asset
	 */
	public void checkGetCDN(String contentId) {
		// Sends the AVS_GET_CDN_JSON key; the answer arrives through onGetCDNResponse or as the
		// generic error.
		executeGetCDN(contentId);
	}

	/**
	 * Method used to send an HTTP Request to login a user using Star Sports account
	 * 
	 * @param emailId
	 *            email ID of the user
	 * @param pass
	 *            password of the user
	 * @param isSilentLogin
	 *            used to represent silent login
	 */
	public void doStarSportsLogin(String emailId, String pass, boolean isSilentLogin) {
		// The login reply handlers and loginSuccess read these flags later; the two type flags are
		// static, so every instance of this class shares them.
		SILENT_LOGIN_REQUEST = isSilentLogin;
		IS_STAR_SPORTS_LOGIN = true;
		IS_FACEBOOK_LOGIN = false;
		executeStarSportsLoginAction(emailId, pass);
	}

	/**
	 * Method used to send an HTTP Request to login a user using Facebook
	 * 
	 * @param facebookToken
	 *            Facebook authentication token
	 * @param isSilentLogin
	 *            used to represent silent login in case of facebook login
	 */
	public void doFacebookLogin(String facebookToken, boolean isSilentLogin) {
		// After either login call exactly one of the two type flags is true; loginSuccess picks
		// the login type from IS_STAR_SPORTS_LOGIN.
		SILENT_LOGIN_REQUEST = isSilentLogin;
		IS_FACEBOOK_LOGIN = true;
		IS_STAR_SPORTS_LOGIN = false;
		executeFBLoginAction(facebookToken);
	}

	/**
	 * Method used to send an HTTP Request to logout a user
	 */
	public void doLogout() {
		// The UI hears through onGetLogoutResponse only when AVS returns the OK code; any other
		// code becomes the generic error.
		executeLogoutAction();
	}

	/**
	 * Method used to send an HTTP Request to check whether a logged in or logged out user has rights to view the asset
	 * 
	 * @param contentId
	 *            ID of the asset
	 */
	public void checkVideoPlayBackResponse(String contentId) {
		// Sends the same product lookup as getSubsPkgIdsListForParticularAsset, so the answer
		// arrives through onGetSubsPkgListFromAVS rather than a playback-specific callback.
		executeGetProductByContent(contentId);
	}

	/**
	 * Method is used to send an HTTP Request to fetch list of available subscription products
	 */
	private void executeGetProductByContent() {
		// The second argument of execute is the action key that comes back as requestedAction in
		// onRequestComplete and selects the reply branch.
		String getProductByContentURL = addGetProductByContentParametersToUrl(avsBaseUrl);
		getHttpConnection().execute(getProductByContentURL, Constant.GET_PRODUCT_BY_CONTENT_JSON);
	}

	/**
	 * Method is used to send an HTTP Request to fetch the subscription products of the particular asset
	 * 
	 * @param contentId
	 *            asset id
	 */
	private void executeGetProductByContent(String contentId) {
		String getProductByContentURL = addGetProductByContentParametersToUrl(avsBaseUrl, contentId);
		getHttpConnection().execute(getProductByContentURL, Constant.GET_PRODUCT_BY_CONTENT_JSON);
	}

	/**
	 * Method is used to send an HTTP Request to authenticate an user. This method performs login based on userName and password
	 * 
	 * @param starSportsEmailID
	 *            the user name of the star sports account
	 * @param starSportsPassword
	 *            the password of the star sports account
	 */
	private void executeStarSportsLoginAction(String starSportsEmailID, String starSportsPassword) {
		String loginURL = addLoginParametersToUrl(avsBaseUrl, starSportsEmailID, starSportsPassword);
		getHttpConnection().execute(loginURL, Constant.AVS_LOGIN_JSON);
	}

	/**
	 * Method is used to send an HTTP Request to authenticate an user. This method performs login based on Facebook authentication token
	 * 
	 * @param facebookToken
	 *            the facebook access token
	 */
	public void executeFBLoginAction(String facebookToken) {
		String loginFBURL = addLoginFBParametersToUrl(avsBaseUrl, facebookToken);
		getHttpConnection().execute(loginFBURL, Constant.AVS_LOGIN_FB_JSON);
	}

	/**
	 * Method is used to check user rights to a asset.
	 * 
	 * @param contentId
	 *            the id of the asset
	 */
	public void executeCheckContentRights(String contentId) {
		String checkContentRightsURL = addCheckContentRightsParametersToUrl(avsBaseUrl, contentId);
		getHttpConnection().execute(checkContentRightsURL, Constant.CHECK_CONTENT_RIGHTS_JSON);
	}

	/**
	 * Method is used to send an HTTP Request to fetch list of purchased subscription packages
	 */
	private void executeGetPurchaseHistory() {
		String getPurchaseHistoryURL = addGetPurchaseHistoryToUrl(avsBaseUrl);
		getHttpConnection().execute(getPurchaseHistoryURL, Constant.GET_PURCHASE_HISTORY_JSON);
	}

	/**
	 * Method is used to send an HTTP Request to query use cdn url
	 * 
	 * @param contentId
	 *            the id of the asset
	 */
	public void executeGetCDN(String contentId) {
		String getCDNURL = addGetCDNParametersToUrl(avsBaseUrl, contentId);
		getHttpConnection().execute(getCDNURL, Constant.AVS_GET_CDN_JSON);
	}

	/**
	 * Method is used to make an user to logout from the app.
	 */
	private void executeLogoutAction() {
		String logoutURL = addLogoutParametersToUrl(avsBaseUrl);
		getHttpConnection().execute(logoutURL, Constant.AVS_LOGOUT_JSON);
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the getProductByContent url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addGetProductByContentParametersToUrl(String url) {
		// Adds the query separator only when it is missing, so a base that already ends in "?"
		// gets no second one; for example, base "B" becomes "B?" followed by the encoded pairs.
		if (!url.endsWith("?")) {
			url += "?";
		}
		// A LinkedList keeps insertion order, so the pairs appear in the URL in the order they are
		// added here.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_GET_PRODUCT_BY_CONTENT));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		params.add(new BasicNameValuePair(Constant.AVS_TYPE, avsContentType));
		// URLEncodedUtils.format percent-encodes each name and value in UTF-8 and joins the pairs
		// with "&", so characters such as "+" or "@" in a value reach the server escaped.
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the getProductByContent url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addGetProductByContentParametersToUrl(String url, String contentId) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_GET_PRODUCT_BY_CONTENT));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		params.add(new BasicNameValuePair(Constant.AVS_CONTENT_ID, contentId));
		params.add(new BasicNameValuePair(Constant.AVS_TYPE, avsContentType));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the getPurchaseHistory url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addGetPurchaseHistoryToUrl(String url) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_GET_PURCHASE_HISTORY));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		// The item type is fixed to "PPV" for every purchase history query.
		params.add(new BasicNameValuePair(Constant.AVS_ITEM_TYPE, "PPV"));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the login url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addLoginParametersToUrl(String url, String starSportsEmailID, String starSportsPassword) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_LOGIN));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		// Username and password go into the query string of the URL, encoded by format like every
		// other value.
		params.add(new BasicNameValuePair(Constant.AVS_USERNAME, starSportsEmailID));
		params.add(new BasicNameValuePair(Constant.AVS_PASSWORD, starSportsPassword));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the loginWithFB url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addLoginFBParametersToUrl(String url, String facebookToken) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_LOGIN_FB));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		params.add(new BasicNameValuePair(Constant.AVS_FB_TOKEN, facebookToken));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the checkContentRights url to be sent to AVS
	 * 
	 * @param url
	 * @return String representing the constructed url
	 */
	protected String addCheckContentRightsParametersToUrl(String url, String contentId) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_CHECK_CONTENT_RIGHTS));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		params.add(new BasicNameValuePair(Constant.AVS_TYPE, avsContentType));
		params.add(new BasicNameValuePair(Constant.AVS_CONTENT_ID, contentId));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the getCDN url to be sent to AVS
	 * 
	 * @param url
	 * @return String
	 */
	protected String addGetCDNParametersToUrl(String url, String contentId) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_GET_CDN));
		params.add(new BasicNameValuePair(Constant.AVS_ID, contentId));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		params.add(new BasicNameValuePair(Constant.AVS_TYPE, avsContentType));
		// The AVS_AS_JSON flag is set to "Y" here, and the content id goes under AVS_ID rather
		// than AVS_CONTENT_ID as in the other builders.
		params.add(new BasicNameValuePair(Constant.AVS_AS_JSON, "Y"));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * This method add the necessary parameters ,do appropriate encoding for the logout url to be sent to AVS
	 * 
	 * @param url
	 * @return String
	 */
	protected String addLogoutParametersToUrl(String url) {
		if (!url.endsWith("?")) {
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.AVS_ACTION, Constant.AVS_LOGOUT));
		params.add(new BasicNameValuePair(Constant.AVS_CHANNEL, avsChannelId));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	/**
	 * A new helper is created for each request and given this handler, so every reply returns to
	 * onRequestComplete with the action key that was passed to execute.
	 */
	private AVSConnectionHelper getHttpConnection() {
		return new AVSConnectionHelper(this);
	}

	/**
	 * @param mGetProductByContentObject
	 *            The object of the get product by content response
	 */
	private void setSubsPkgIdsListFromAVS(GetProductByContentObject mGetProductByContentObject) {
		// A HashSet drops duplicates, so two products with the same play store id are reported
		// once.
		HashSet<String> mAvailablePkgListFromAVS = new HashSet<String>();

		// if app is geo specific, package ids get the region code as suffix
		if (isAppGeoSpecific) {
			// With a null region in geo-specific mode the loop is skipped, and an empty set is
			// still delivered to the callback.
			if (regionCode != null) {
				for (int i = 0; i < mGetProductByContentObject.resultObj.productDetail.length; i++) {
					if (!isEmpty(mGetProductByContentObject.resultObj.productDetail[i].playStoreId)) {
						// Example: playStoreId "gold" with regionCode "IN" adds "gold.in";
						// Locale.ENGLISH keeps the lowercasing independent of the device locale.
						mAvailablePkgListFromAVS.add(mGetProductByContentObject.resultObj.productDetail[i].playStoreId + "."
								+ regionCode.toLowerCase(Locale.ENGLISH));
					}
				}
			}
		} else {
			// if app is not geo specific
			for (int i = 0; i < mGetProductByContentObject.resultObj.productDetail.length; i++) {
				// Entries whose playStoreId is null, empty or only whitespace are skipped, because
				// isEmpty treats all three as empty.
				if (!isEmpty(mGetProductByContentObject.resultObj.productDetail[i].playStoreId)) {
					mAvailablePkgListFromAVS.add(mGetProductByContentObject.resultObj.productDetail[i].playStoreId);
				}
			}
		}
		mAVSCallback.onGetSubsPkgListFromAVS(mAvailablePkgListFromAVS);
	}

	/**
	 * @param mPurchaseHistoryObject
	 *            The object of the purchase history response
	 */
	private void setPurchasedSubsPkgListFromAVS(PurchaseHistoryObject mPurchaseHistoryObject) {
		HashSet<String> mPurchasedPkgListFromAVS = new HashSet<String>();
		// Only transactions whose status matches STATUS_ACTIVE or STATUS_COMPLETED, ignoring case,
		// are added; others, and those with a null status, are skipped.
		for (int i = 0; i < mPurchaseHistoryObject.resultObj.userPurchasesTransactions.length; i++) {
			if (mPurchaseHistoryObject.resultObj.userPurchasesTransactions[i].statusDescription != null) {
				final String statusDescription = mPurchaseHistoryObject.resultObj.userPurchasesTransactions[i].statusDescription;
				if (Constant.STATUS_ACTIVE.equalsIgnoreCase(statusDescription) || Constant.STATUS_COMPLETED.equalsIgnoreCase(statusDescription)) {
					String pkgNameFromAVSHistory = mPurchaseHistoryObject.resultObj.userPurchasesTransactions[i].itemName;
					if (!isEmpty(pkgNameFromAVSHistory)) {
						// keep the part after the second "-"
						pkgNameFromAVSHistory = pkgNameFromAVSHistory.substring(pkgNameFromAVSHistory.indexOf("-", pkgNameFromAVSHistory.indexOf("-") + 1) + 1);
						// Worked example of the substring above: "A-B-pkg.id" has dashes at 1 and
						// 3, so substring(4) gives "pkg.id". With only one dash, or none, an
						// indexOf returns -1, the start becomes 0 and the whole name is kept.
						mPurchasedPkgListFromAVS.add(pkgNameFromAVSHistory);
					}
				}
			}
		}
		// The set is delivered even when it is empty, so the UI gets a reply for every parsed
		// purchase history.
		mAVSCallback.onGetPurchasedPkgListFromAVS(mPurchasedPkgListFromAVS);
	}

	/**
	 * Called only with a non-null resultCode, which onRequestComplete checks first.
	 */
	private void handleAVSStartSportsLoginResponse(LoginObject mLoginObject, List<Cookie> cookieInfo, Header[] headerInfo) {
		if (mLoginObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_OK)) {
			loginSuccess(headerInfo);
		} else {
			// A failed silent login reports onSilentLoginFailure for any non-OK result, so
			// automatic logins never produce error message text.
			if (SILENT_LOGIN_REQUEST) {
				mAVSCallback.onSilentLoginFailure();
			} else {
				// For a manual login, each known KO error description maps to its own message and
				// any other description gets the generic message; a result that is neither OK nor
				// KO produces no callback here.
				if (mLoginObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_KO)) {
					if (mLoginObject.errorDescription.equalsIgnoreCase(Constant.AVS_ERROR_CODE_ACN_3164)) {
						showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.unableToCreateAcct));
					} else if (mLoginObject.errorDescription.equalsIgnoreCase(Constant.AVS_ERROR_CODE_ACN_3161)) {
						showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.maxAttemptsDone));
					} else if (mLoginObject.errorDescription.equalsIgnoreCase(Constant.AVS_ERROR_CODE_ACN_3036)) {
						showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.incorrectUserNamePassword));
					} else if (mLoginObject.errorDescription.equalsIgnoreCase(Constant.AVS_ERROR_CODE_ACN_3035)) {
						showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.blockedAcct));
					} else {
						showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.genericErrorMsg));
					}
				}
			}
		}
	}

	/**
	 * Called only with a non-null resultCode; unlike the password login, the silent flag is
	 * checked only for the ACN_3178 error.
	 */
	private void handleAVSFacebookLoginResponse(LoginFBObject mLoginFBObject, List<Cookie> cookieInfo, Header[] headerInfo) {
		if (mLoginFBObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_OK)) {
			loginSuccess(headerInfo);
		} else if (mLoginFBObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_KO)) {
			if (mLoginFBObject.errorDescription.equalsIgnoreCase(Constant.AVS_ERROR_CODE_ACN_3178)) {
				if (SILENT_LOGIN_REQUEST) {
					mAVSCallback.onSilentLoginFailure();
				} else {
					showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.emailIdNotShared));
				}
			} else {
				// Any other KO description goes to onGetFacebookDummyLoginResponse instead of an
				// error message, for silent and manual logins alike.
				mAVSCallback.onGetFacebookDummyLoginResponse();
			}
		} else {
			// A result that is neither OK nor KO shows the generic message, even for a silent
			// login.
			showErrorMsg(mContext.getResources().getString(R.string.loginErrorTitle), mContext.getResources().getString(R.string.genericErrorMsg));
		}
	}

	/**
	 * Reads only the result code from the raw JSON instead of going through AVSDataModel.
	 */
	private void handleCheckContentRightsResponse(String response) {
		String resultCode = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString returns an empty string when the key is missing, so resultCode stays null
			// only when the JSON itself fails to parse.
			resultCode = jsonObject.optString(Constant.AVS_RESULT_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every outcome other than an OK result code, including a parse failure, is reported as
		// false, so the callback fires exactly once per reply.
		if (resultCode != null) {
			if (resultCode.equalsIgnoreCase(Constant.RESULT_CODE_OK)) {
				mAVSCallback.onGetCheckContentRightsResponse(true);
			} else if (resultCode.equalsIgnoreCase(Constant.RESULT_CODE_KO)) {
				// Code KO -->Failed to pass an entitlement check
				mAVSCallback.onGetCheckContentRightsResponse(false);
			} else {
				mAVSCallback.onGetCheckContentRightsResponse(false);
			}
		} else {
			mAVSCallback.onGetCheckContentRightsResponse(false);
		}
	}

	private void handleAVSLogoutResponse(LogoutObject mLogoutObject) {
		if (mLogoutObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_OK)) {
			mAVSCallback.onGetLogoutResponse();
		} else {
			showGenericErrorMsg();
		}
	}

	/**
	 * The user's name and email come from a response header rather than the JSON body; the login
	 * type comes from the static flags set when the request was sent.
	 */
	private void loginSuccess(Header[] headerInfo) {

		/* Parsing the user info from the response headers */

		String avsUserName = null;
		String avsUserEmailId = null;
		// Every header is scanned, so if several contain AVS_USER_INFO, the values from the last
		// one win.
		for (int i = 0; i < headerInfo.length; i++) {
			String headers = headerInfo[i].toString();
			if (headers.contains(Constant.AVS_USER_INFO)) {
				// Takes the text from the first "=" up to the first ";" in the whole header line,
				// with the "=" included.
				String userInfo = headers.substring(headers.indexOf("="), headers.indexOf(";"));
				// Drops the "=", the character after it and the last character; for example,
				// header text Set-Cookie: k="F|L|E"; Path=/ gives ="F|L|E" and then F|L|E.
				userInfo = userInfo.substring(2, userInfo.length() - 1);
				if (userInfo.length() > 0) {
					// The value must hold first name, last name and email separated by "|"; the
					// first and last "|" split it, so "F|L|E" gives the name "F L" and the email
					// "E".
					String firstName = userInfo.substring(0, userInfo.indexOf("|"));
					String lastName = userInfo.substring(userInfo.indexOf("|") + 1, userInfo.lastIndexOf("|"));
					avsUserName = firstName + " " + lastName;
					avsUserEmailId = userInfo.substring(userInfo.lastIndexOf("|") + 1, userInfo.length());
				}
			}
		}

		// Any login that is not a password login, including one where neither flag was set, is
		// reported as FACEBOOK_LOGIN.
		String loginType;
		if (IS_STAR_SPORTS_LOGIN) {
			loginType = Constant.STAR_SPORTS_LOGIN;
		} else {
			loginType = Constant.FACEBOOK_LOGIN;
		}
		// When no matching header was found or its value was empty, success is still reported,
		// with an empty name and email.
		if (avsUserName != null && avsUserEmailId != null) {
			mAVSCallback.onLoginSuccess(avsUserName, avsUserEmailId, loginType, SILENT_LOGIN_REQUEST);
		} else {
			mAVSCallback.onLoginSuccess("", "", loginType, SILENT_LOGIN_REQUEST);
		}
	}

	/**
	 * <p>
	 * Method is used to show a generic error message to the user.
	 * <p>
	 */
	private void showGenericErrorMsg() {
		// Title and message come from the context's resources, so the context must stay usable
		// while replies arrive.
		mAVSCallback.onGetError(mContext.getResources().getString(R.string.genericErrorTitle), mContext.getResources().getString(R.string.genericErrorMsg));
	}

	/**
	 * <p>
	 * Method is used to show a error message to the user.
	 * </p>
	 * 
	 * @param title
	 *            used represent the title of the error message
	 * @param msg
	 *            used represent the body of the error message
	 */
	private void showErrorMsg(String title, String msg) {
		// All specific error paths report through onGetError via this wrapper.
		mAVSCallback.onGetError(title, msg);
	}

	/**
	 * <p>
	 * Method is used to check whether the string passed is null or empty.
	 * </p>
	 * 
	 * @param mStr
	 *            used represent string
	 * @return Boolean which indicates the string is empty or not
	 */
	public static boolean isEmpty(String mStr) {
		// Treats null, "" and whitespace-only strings such as "  " as empty; the length check
		// spares the regex in the empty case.
		return mStr == null || mStr.length() == 0 || mStr.matches("^\\s*$");
	}

	/**
	 * This method used to handle the all the responses from AVS
	 */

	@Override
	public void onRequestComplete(String mResponse, String requestedAction, List<Cookie> cookieInfo, Header[] headerInfo) {
		// A null response is reported as the generic error whatever the requested action was.
		if (mResponse == null) {
			showGenericErrorMsg();
		} else if (requestedAction.equals(Constant.GET_PRODUCT_BY_CONTENT_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// Every branch below also requires the raw reply to contain AVS_ERROR_DESCRIPTION, and
			// a reply without it falls through to the final generic error. Here the OK and KO
			// markers are matched as substrings of the raw reply before any parsing; if neither is
			// found, no callback is made.
			if (mResponse.contains(mContext.getResources().getString(R.string.productByContentValidationOK))) {
				// The data model does the parsing; a null object and a null resultObj are both
				// reported as the generic error.
				AVSDataModel.getInstance().setGetProductByContentObject(mResponse);
				GetProductByContentObject mGetProductByContentObject = AVSDataModel.getInstance().getGetProductByContentObject();
				if (mGetProductByContentObject != null) {
					if (mGetProductByContentObject.resultObj != null) {
						setSubsPkgIdsListFromAVS(mGetProductByContentObject);
					} else {
						showGenericErrorMsg();
						Log.d(TAG, "mGetProductByContentObject.resultObj is null");
					}
				} else {
					showGenericErrorMsg();
					Log.d(TAG, "mGetProductByContentObject is null");
				}
			} else if (mResponse.contains(mContext.getResources().getString(R.string.productByContentValidationKO))) {

				// A KO product lookup uses the filler title with the subsRightsNotFetched message
				// instead of the generic error.
				String title = mContext.getResources().getString(R.string.filler_text);
				String msg = mContext.getResources().getString(R.string.subsRightsNotFetched);
				showErrorMsg(title, msg);
				Log.d(TAG, "GetProductByContentObject result code is ko");
			}
		} else if (requestedAction.equals(Constant.AVS_LOGIN_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// The password login reply is parsed into the model and handled only when both the
			// object and its resultCode are present.
			AVSDataModel.getInstance().setLoginObject(mResponse);
			LoginObject mLoginObject = AVSDataModel.getInstance().getLoginObject();
			if (mLoginObject != null) {
				if (mLoginObject.resultCode != null) {
					handleAVSStartSportsLoginResponse(mLoginObject, cookieInfo, headerInfo);
				} else {
					showGenericErrorMsg();
					Log.d(TAG, "mLoginObject.resultCode is null");
				}
			} else {
				showGenericErrorMsg();
				Log.d(TAG, "mLoginObject is null");
			}
		} else if (requestedAction.equals(Constant.AVS_LOGIN_FB_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// Same null checks as the password login, which handleAVSFacebookLoginResponse relies
			// on when it compares resultCode.
			AVSDataModel.getInstance().setLoginFBObject(mResponse);
			LoginFBObject mLoginFBObject = AVSDataModel.getInstance().getLoginFBObject();
			if (mLoginFBObject != null) {
				if (mLoginFBObject.resultCode != null) {
					handleAVSFacebookLoginResponse(mLoginFBObject, cookieInfo, headerInfo);
				} else {
					showGenericErrorMsg();
					Log.d(TAG, "mLoginFBObject resultCode is null");
				}
			} else {
				showGenericErrorMsg();
				Log.d(TAG, "mLoginFBObject is null");
			}
		} else if (requestedAction.equals(Constant.CHECK_CONTENT_RIGHTS_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// The content rights reply is parsed locally rather than through AVSDataModel.
			handleCheckContentRightsResponse(mResponse);
		} else if (requestedAction.equals(Constant.AVS_LOGOUT_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			AVSDataModel.getInstance().setLogoutObject(mResponse);
			LogoutObject mLogoutObject = AVSDataModel.getInstance().getLogoutObject();
			if (mLogoutObject != null) {
				if (mLogoutObject.resultCode != null) {
					handleAVSLogoutResponse(mLogoutObject);
				} else {
					showGenericErrorMsg();
					Log.d(TAG, "mLogoutObject.resultCode is null");
				}
			} else {
				showGenericErrorMsg();
				Log.d(TAG, "mLogoutObject is null");
			}
		} else if (requestedAction.equalsIgnoreCase(Constant.GET_PURCHASE_HISTORY_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// This is the only branch that compares the action key ignoring case.
			AVSDataModel.getInstance().setPurchaseHistoryObject(mResponse);
			PurchaseHistoryObject mPurchaseHistoryObject = AVSDataModel.getInstance().getPurchaseHistoryObject();
			if (mPurchaseHistoryObject != null) {
				setPurchasedSubsPkgListFromAVS(mPurchaseHistoryObject);
			} else {
				String title = mContext.getResources().getString(R.string.filler_text);
				String msg = mContext.getResources().getString(R.string.subsRightsNotFetched);
				showErrorMsg(title, msg);
				Log.d(TAG, "mPurchaseHistoryObject is null");
			}
		} else if (requestedAction.equals(Constant.AVS_GET_CDN_JSON) && mResponse.contains(Constant.AVS_ERROR_DESCRIPTION)) {
			// Parsed like the others. An OK result reports true, a "FRUITION_EXCEED" message
			// (compared ignoring case) reports false, and any other answer shows the generic
			// error.
			AVSDataModel.getInstance().setGetCDNObject(mResponse);
			GetCDNObject mGetCDNObject = AVSDataModel.getInstance().getGetCDNObject();
			if (mGetCDNObject != null) {
				// A GetCDN answer goes to onGetCDNResponse; a KO without a message is a generic error.
				if (mGetCDNObject.resultCode.equalsIgnoreCase(Constant.RESULT_CODE_OK)) {
					mAVSCallback.onGetCDNResponse(true);
				} else if ("FRUITION_EXCEED".equalsIgnoreCase(mGetCDNObject.message)) {
					mAVSCallback.onGetCDNResponse(false);
				} else {
					showGenericErrorMsg();
				}
			} else {
				showGenericErrorMsg();
				Log.d(TAG, "mGetCDNObject is null");
			}
		} else {
			// Reached for an unknown action key or for any reply that lacks AVS_ERROR_DESCRIPTION.
			showGenericErrorMsg();
		}
	}
}
