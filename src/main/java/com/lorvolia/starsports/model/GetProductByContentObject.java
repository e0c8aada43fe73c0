package com.lorvolia.starsports.model;

import java.io.Serializable;

/**
 * File: GetProductByContentObject.java
 * Description: The main responsibility of the "GetProductByContentObject.java" class is to set/Get data to variables
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class GetProductByContentObject implements Serializable {

    // A fixed version id for serialisation. It must change when the field layout changes in a way
    // that breaks old copies.
    private static final long serialVersionUID = -7085861230153863077L;

    public String resultCode;
    public com.lorvolia.starsports.model.GetProductByContentObject.resultObj resultObj;
    public String message;
    public String errorDescription;


    // The nested class names begin with lower case letters to match the feed keys. Both nested
    // classes implement Serializable.
    public static class resultObj implements Serializable
    {
        public  com.lorvolia.starsports.model.GetProductByContentObject.productDetail []productDetail;
    }

    public static class productDetail implements Serializable
    {
        public  String itemId;
        public  String itemName;
        public  String itemDescription;
        public  String itemType;
        /**
         * All prices are strings, so a currency must be applied and the value parsed before any
         * sum.
         */
        public  String itemPrice;
        public  String itemRecurringPrice;
        public  String discountedPrice;
        public  String discountedRecurringPrice;
        public  String startDate;
        public  String endDate;
        public  String currency;
        /**
         * Separate store ids for each platform. Only playStoreId is relevant to Google Play.
         */
        public  String playStoreId;
        public  String appleStoreId;
        public  String status;
    }

}
