/*
 * Gson target for DataModel's watch-now and diva video slots. Field names are the JSON keys, so
 * renaming one stops that value from parsing.
 */
package com.lorvolia.starsports.model;

public class DivaVideoObject {
	
	public Section[] Section;
	
	public static class Section {
		public DivaVideoItems[] Items;
		public String ID;
		public String Title;
		
	}
	
	public static class DivaVideoItems {
	public String Title;
	public String Url;
	public String Type;
	public String ChannelId;
	public String ID;
	public Boolean isMainVideo;
	public String lang;
	public String ContentType;
	public String language;
	public String SIVideoJsonUrl;
	public String SIChannelId;
	public String SportName;
	}
	
}
