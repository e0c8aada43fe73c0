/*
 * Gson target for one football commentary or play-by-play event.
 */
package com.lorvolia.starsports.model;

public class FootballCommentaryAndPBPObject {
	public Integer additionalMinutes;
	public String commentary;
	public String headline;
	public Integer minutes;
	public Integer period;
	public Integer playEventId;
	public String playEventName;
	public Integer seconds;
	public Integer sequenceNumber;
	
	// Elapsed time in seconds
	public int getTime(){
		// Example: minutes 12 and seconds 30 give 750. additionalMinutes is not added, and a null
		// minutes or seconds throws NullPointerException on unboxing.
		return minutes * 60 + seconds;
	}
	
}
