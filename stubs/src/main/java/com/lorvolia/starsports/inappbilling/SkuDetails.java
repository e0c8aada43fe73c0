// Stand-in for the Google Play In-app Billing v3 helper class SkuDetails (not served by any
// registry): the store listing of one product, its id and title.
package com.lorvolia.starsports.inappbilling;

public class SkuDetails {

    String mSku;
    String mTitle;

    /**
     * Fields are set directly; the real helper parses the listing JSON.
     */
    SkuDetails(String sku, String title) {
        mSku = sku;
        mTitle = title;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }
}
