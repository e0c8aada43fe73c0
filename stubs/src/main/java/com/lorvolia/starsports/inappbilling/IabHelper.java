// Stand-in for the Google Play In-app Billing v3 helper IabHelper (the IAB helper classes and the
// Play Store billing service are not served by any registry). It answers as an account that has
// paid for nothing: setup succeeds, the inventory lists the asked-for products with no purchases,
// and a purchase flow ends in a failure "not purchased". Only a test's own call to
// addPurchaseForTest makes a product owned (a purchase flow for it then ends in success, as after
// the user paid); nothing in the app calls it. Results arrive on the main thread after the call
// returns, as the real helper's do.
package com.lorvolia.starsports.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> sPurchasedSkus = new HashSet<String>();

    public boolean mSetupDone = false;

    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";

    Context mContext;
    String mSignatureBase64;
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** For tests only: makes the product owned, as a completed purchase would. */
    public static void addPurchaseForTest(String sku) {
        synchronized (sPurchasedSkus) {
            sPurchasedSkus.add(sku);
        }
    }

    /** For tests only: forgets every product added with addPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (sPurchasedSkus) {
            sPurchasedSkus.clear();
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) throw new IllegalStateException("billing stand-in: setup already done");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "billing stand-in: ready"));
                }
            }
        });
    }

    /**
     * The activity and request code are ignored and no intent is started, unlike the real helper,
     * which opens the Play purchase screen and finishes the flow through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        // No purchase screen exists here, so the flow ends at once: paid only if a test made it so.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                boolean paid;
                synchronized (sPurchasedSkus) {
                    paid = sPurchasedSkus.contains(sku);
                }
                if (listener != null && paid) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "purchased: " + sku), new Purchase(sku));
                } else if (listener != null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "not purchased: " + sku), null);
                }
            }
        });
    }

    /**
     * No purchase screen is ever started, so no activity result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, while the real helper returns true for the request code of its own
        // purchase flow.
        return false;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        final Inventory inv = new Inventory();
        synchronized (sPurchasedSkus) {
            for (String sku : sPurchasedSkus) {
                inv.mPurchaseMap.put(sku, new Purchase(sku));
                inv.mSkuMap.put(sku, new SkuDetails(sku, sku));
            }
        }
        // Product details are built from the SKU alone rather than fetched from the Play Store,
        // and owned products get details even when querySkuDetails is false, unlike the real
        // helper.
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                inv.mSkuMap.put(sku, new SkuDetails(sku, sku));
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (listener != null) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "billing stand-in: inventory read"), inv);
                }
            }
        });
    }

    public void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    void flagStartAsync(String operation) {
        if (mAsyncInProgress) throw new IllegalStateException("billing stand-in: " + operation
                + " asked while " + mAsyncOperation + " is still running");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("billing stand-in: " + operation + " asked before setup");
    }
}
