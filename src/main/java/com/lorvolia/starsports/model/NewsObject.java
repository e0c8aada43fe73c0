/*
 * Serializable container for a news listing. Stories holds an array of NewsData groups and a
 * timestamp. Each group carries an ID, a title and its NewsItem entries.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class NewsObject implements Serializable{
	public Stories Stories;

	public static class Stories implements Serializable
	{
		public NewsData[] Data;
		public Metadata Metadata;
	}

	public static class NewsData implements Serializable
	{
		public String ID;
		public String Title;
		/**
		 * Holds the articles that belong to this group, in array order.
		 */
		public NewsItem[] Items;
	}

	public static class Metadata implements Serializable
	{
		public String Timestamp;	
	}

	/**
	 * Every field here is a String, including IDs, dates and times. Callers must parse
	 * PublishedOn, PublishedTime or date themselves before sorting or comparing.
	 */
	public static class NewsItem implements Serializable
	{
		public String ArticleID;
		public String Author;
		public String ContentType;
		public String ContentUrl;
		public String SIContentUrl;
		public String ContentImageUrl;
		public String DivaUrl;
		public String HeadLine;
		public String PublishedOn;
		public String Description;
		public String HeadLineDefaultCase;
		public String ImageUrl;
		public String KindID;
		public String PublishedTime;
		public String SportName;
		public String SubHeadLine;
		public String WebURL;
		public String type;
		public String date;
	}
}
