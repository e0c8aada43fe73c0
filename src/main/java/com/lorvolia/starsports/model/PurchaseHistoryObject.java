/*
 * Serializable result of a purchase history request. It carries a message, a result code and an
 * error description, plus a resultObj that holds the purchase transactions.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class PurchaseHistoryObject implements Serializable{
	/**
	 * A fixed serialVersionUID keeps saved instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -11099877205419697L;
	public String message;
	public String resultCode;
	public String errorDescription;
	public resultObj resultObj;

	/**
	 * These nested classes have lowercase names that are the same as their field names, so
	 * resultObj and userPurchasesTransactions name both a type and a field.
	 */
	public static class resultObj	
	{
		public userPurchasesTransactions[] userPurchasesTransactions;
	}

	public static class userPurchasesTransactions	
	{
		/**
		 * Prices, dates and view counts are all strings, so any comparison or math must parse them
		 * first.
		 */
		public String currency;
		public String broadcastChannel;
		public String itemId;

		public String itemName;
		public String itemDescription;
		public String userId;
		public String price;
		public String originalPrice;
		public String startDate;
		public String endDate;
		public String itemType;
		public String statusDescription;
		public String maxViews;
		public String viewsNumber;
		public String refundPrice;
		public String refundDate;
		public String transactionPrice;		
	}
}
