// Stand-in for the Google Play In-app Billing v3 helper class Inventory (not served by any
// registry): the products' store listings and the purchases owned, by product id.
package com.lorvolia.starsports.inappbilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns the listing of the given product, or null if there is none. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** Returns the purchase of the given product, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
