/*
 * Holds an immutable command identified by name, with only the fields that command uses filled in
 * and the rest set to empty strings. The static factories fix which fields each name carries: nav
 * a track id, nav2 a track id, location and animation, link a location, tracking a tracking id,
 * and the close commands nothing.
 */
package com.renrovo.overlays.data;

//this class represent an Html command 
public class HtmlCommand {

	/**
	 * These are the possible values of name; compare a command's name against these constants.
	 */
	public final static String Nav = "Nav";
	public final static String Close = "Close";
	public final static String CloseAll = "CloseAll";
	public final static String Nav2 = "Nav2";
	public final static String Link = "Link";
	public final static String D3InternalTracking = "d3_internal_tracking";

	public final String name;
	public final String location;
	public final String animation;
	public final String trackId;
	public final String trackingId;

	public static HtmlCommand nav(String trackId) {
		return new HtmlCommand(Nav, trackId, "", "", "");
	}

	public static HtmlCommand nav2(String trackId, String location,
			String animation) {
		return new HtmlCommand(Nav2, trackId, location, animation, "");
	}

	public static HtmlCommand close() {
		return new HtmlCommand(Close, "", "", "", "");
	}

	public static HtmlCommand closeAll() {
		return new HtmlCommand(CloseAll, "", "", "", "");
	}

	public static HtmlCommand link(String location) {
		return new HtmlCommand(Link, "", location, "", "");	
	}
	
	public static HtmlCommand d3InternalTracking(String trackingId) {
		return new HtmlCommand(D3InternalTracking, "", "", "", trackingId);	
	}

	//private constructor: HtmlCommands must be created via the *static* factory methods
	private HtmlCommand(String name, String trackId, String location,
			String animation, String trackingId) {
		// The parameter order is name, trackId, location, animation, trackingId, and every factory
		// passes its arguments in this order.
		this.name = name;
		this.location = location;
		this.animation = animation;
		this.trackId = trackId;
		this.trackingId = trackingId;
	}

}
