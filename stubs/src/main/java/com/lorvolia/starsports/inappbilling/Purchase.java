// Stand-in for the Google Play In-app Billing v3 helper class Purchase (not served by any
// registry): the record that a product is owned. The billing stand-in makes one only for a product
// a test has added with IabHelper.addPurchaseForTest.
package com.lorvolia.starsports.inappbilling;

public class Purchase {

    String mSku;

    /**
     * Takes only the sku; the real helper parses the purchase JSON and signature.
     */
    Purchase(String sku) {
        mSku = sku;
    }
}
