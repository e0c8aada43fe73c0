/*
 * Keeps the latest parsed copy of seven kinds of JSON payload in one process-wide instance.
 * Callers first run initAVSDataModelInstance, then reach the object through getInstance. Each
 * setter takes a raw JSON string, turns it into its typed object with one shared Gson, and
 * replaces the stored field. The matching getter hands back whatever was stored last. A null
 * string clears a slot, so a getter returns null both before its first set and after a clear.
 */
package com.lorvolia.starsports.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AVSDataModel {

    /**
     * Stays null until initAVSDataModelInstance runs; nothing else in the class assigns it.
     */
    private static AVSDataModel mAVSDataModelInstance = null;
    private Gson mGson = new GsonBuilder().create();
    private GetProductByContentObject mGetProductByContentObject = null;
    private CheckContentsRightsObject mCheckContentsRightsObject = null;
    private PurchaseHistoryObject mPurchaseHistoryObject = null;
    private LoginObject mLoginObject = null;
    private LoginFBObject mLoginFBObject = null;
    private LogoutObject mLogoutObject = null;
    private GetCDNObject mGetCDNObject = null;

    private AVSDataModel() {
    }

    /**
     * Creates the instance only on the first call; later calls keep the existing one and
     * everything it has stored.
     */
    public static void initAVSDataModelInstance() {
        if (mAVSDataModelInstance == null) {
            mAVSDataModelInstance = new AVSDataModel();
        }
    }

    /**
     * Returns null until initAVSDataModelInstance has been called, so that call must come first.
     */
    public static AVSDataModel getInstance() {
        return mAVSDataModelInstance;
    }


    /**
     * If the JSON is malformed, Gson throws out of this setter before the assignment, so the
     * previously stored object stays in place; every setter except setPurchaseHistoryObject
     * behaves the same way.
     */
    public void setGetProductByContentObject(String productByContentJsonString) {
        if (productByContentJsonString != null) {
            mGetProductByContentObject = mGson.fromJson(productByContentJsonString, GetProductByContentObject.class);
        } else {
            mGetProductByContentObject = null;
        }
    }


    public void setCheckContentsRightsObject(String checkContentRightsJsonString) {
        if (checkContentRightsJsonString != null) {
            mCheckContentsRightsObject = mGson.fromJson(checkContentRightsJsonString, CheckContentsRightsObject.class);
        } else {
            mCheckContentsRightsObject = null;
        }
    }

    public void setLoginObject(String loginJsonString) {
        if (loginJsonString != null) {
            mLoginObject = mGson.fromJson(loginJsonString, LoginObject.class);

        } else {
            mLoginObject = null;
        }
    }

    public void setLoginFBObject(String loginFBJsonString) {
        if (loginFBJsonString != null) {
            mLoginFBObject = mGson.fromJson(loginFBJsonString, LoginFBObject.class);
        } else {
            mLoginFBObject = null;
        }
    }

    public void setLogoutObject(String logoutJsonString) {
        if (logoutJsonString != null) {
            mLogoutObject = mGson.fromJson(logoutJsonString, LogoutObject.class);
        } else {
            mLogoutObject = null;
        }
    }

    public void setGetCDNObject(String getCDNJsonString) {
        if (getCDNJsonString != null) {
            mGetCDNObject = mGson.fromJson(getCDNJsonString, GetCDNObject.class);
        } else {
            mGetCDNObject = null;
        }
    }

    public void setPurchaseHistoryObject(String purchaseHistoryJsonString) {
        if (purchaseHistoryJsonString != null) {
            // Unlike the other setters, any parse failure here is caught and clears the slot to
            // null, so a bad payload leaves no stale purchase history behind.
            try {
                mPurchaseHistoryObject = mGson.fromJson(purchaseHistoryJsonString, PurchaseHistoryObject.class);
            } catch (Exception e) {
                mPurchaseHistoryObject = null;
            }
        } else {
            mPurchaseHistoryObject = null;
        }
    }

    public GetProductByContentObject getGetProductByContentObject() {
        return mGetProductByContentObject;
    }

    public CheckContentsRightsObject getCheckContentsRightsObject() {
        return mCheckContentsRightsObject;
    }

    public LoginObject getLoginObject() {
        return mLoginObject;
    }

    public LoginFBObject getLoginFBObject() {
        return mLoginFBObject;
    }

    public LogoutObject getLogoutObject() {
        return mLogoutObject;
    }

    public GetCDNObject getGetCDNObject() {
        return mGetCDNObject;
    }

    public PurchaseHistoryObject getPurchaseHistoryObject() {
        return mPurchaseHistoryObject;
    }
}
