/*
 * Holds the string constants shared by the AVS code: request-type labels, API call names,
 * parameter names, JSON response keys and result codes, the user-info cookie name, error codes and
 * login source labels. They are plain public static strings with no behavior, so each value is
 * matched literally wherever it is compared.
 */
package com.lorvolia.starsports.avs;

public class Constant {

	// ==== Request type ====

	public static String GET_PRODUCT_BY_CONTENT_JSON = "GET PRODUCT BY CONTENT";
	/**
	 * Request-type labels are free text with spaces and mixed case, and each is distinct, so one
	 * label names one request.
	 */
	public static String GET_PURCHASE_HISTORY_JSON = "GET PURCHASE HISTORY";
	public static String CHECK_CONTENT_RIGHTS_JSON = "CHECK CONTENT RIGHTS";
	public static String AVS_GET_CDN_JSON = "Get CDN";
	public static String AVS_LOGIN_JSON = "LOGIN JSON";
	public static String AVS_LOGOUT_JSON = "LOGOUT JSON";
	public static String AVS_LOGIN_FB_JSON = "LOGIN FB JSON";
		
	// ==== API call ====

	public static String AVS_GET_PRODUCT_BY_CONTENT = "GetProductByContent";
	/**
	 * API call names are kept apart from the labels above even for the same operation, such as
	 * GetCDN beside Get CDN.
	 */
	public static String AVS_GET_PURCHASE_HISTORY = "GetPurchaseHistory";
	public static String AVS_CHECK_CONTENT_RIGHTS = "CheckContentRights";
	public static String AVS_GET_CDN = "GetCDN";
	public static String AVS_LOGIN = "Login";
	public static String AVS_LOGIN_FB = "LoginFB";
	public static String AVS_FB_TOKEN = "fbToken";
	public static String AVS_LOGOUT = "Logout";
	
	// ==== Parameters ====

	public static String AVS_ACTION = "action";
	public static String AVS_CHANNEL = "channel";
	public static String AVS_ID = "id";
	public static String AVS_CONTENT_ID = "contentId";
	public static String AVS_TYPE = "type";
	public static String AVS_ITEM_TYPE = "itemType";
	public static String AVS_AS_JSON = "asJson";
	public static String AVS_USERNAME = "username";
	public static String AVS_PASSWORD = "password";
	/**
	 * These status strings are capitalized, so a String.equals comparison only matches that exact
	 * case.
	 */
	public static String STATUS_ACTIVE = "Active";
	public static String STATUS_COMPLETED = "Completed";
	
	// ==== Mandatory fields for JSON response ====

	public static String AVS_ERROR_DESCRIPTION = "errorDescription";
	public static String AVS_RESULT_CODE = "resultCode";
	public static String AVS_RESULT_OBJ = "resultObj";
	/**
	 * OK and KO are the only two result code values defined here.
	 */
	public static String RESULT_CODE_OK = "OK";
	public static String RESULT_CODE_KO = "KO";
	
	//====AVS_USER_INFO====
	public static String AVS_USER_INFO = "avs_user_info";
	/**
	 * Error codes are whole strings, prefix included, so each one matches only its exact text.
	 */
	public static String AVS_ERROR_CODE_ACN_3164 = "ACN_3164";
	public static String AVS_ERROR_CODE_ACN_3161 = "ACN_3161";
	public static String AVS_ERROR_CODE_ACN_3036 = "ACN_3036";
	public static String AVS_ERROR_CODE_ACN_3035 = "ACN_3035";
	public static String AVS_ERROR_CODE_ACN_3175 = "ACN_3175";
	public static String AVS_ERROR_CODE_ACN_3178 = "ACN_3178";
	public static String AVS_ERROR_CODE_ACN_3182 = "ACN_3182";
	public static String AVS_ERROR_CODE_ACN_3034 = "ACN_3034";
	
	//====Login Source====
	public static String FACEBOOK_LOGIN = " FACEBOOK LOGIN";
	/**
	 * Compare login sources through these constants: the FACEBOOK_LOGIN text begins with a space,
	 * so a retyped literal would not match it.
	 */
	public static String STAR_SPORTS_LOGIN = "STAR SPORTS LOGIN";
}
