/*
 * Gson target for the favorite-sports payload parsed by DataModel.setFavoriteSportsObject:
 * metadata, plus data holding the sports entries and the additional info. Field names match the
 * JSON keys as written.
 */
package com.lorvolia.starsports.model;

public class FavoriteSportsObject {
	
	public class Metadata {
		public String dimestamp;
	}
	
	public class Data {
		public AddtionalInfo addtionalInfo;
		public SportsDetail[] sports;
	}
	
	public static class AddtionalInfo {
		public Integer maxSportsToFollow;
		public String maxSportsToFollowMessage;
	}
	
	public static class SportsDetail {
		public Boolean selected;
		public Integer sportsId;
		public String sportsName;
	}
	
	public Metadata metadata;
	public Data data;

	
}
