/*
 * Holds one commentary or play-by-play event and converts its match clock into a total number of
 * seconds.
 */
package com.lorvolia.starsports.model;

public class MatchCommentaryAndPBPObject {

    public Integer playEventId;
    public String headline;
    public String playEventName;
    public Integer sequenceNumber;
    public Integer period;
    public Integer additionalMinutes;
    public Integer minutes;
    public Integer seconds;
    public String commentary;

    /**
     * Returns minutes*60+seconds, so 45 minutes and 30 seconds give 2730. additionalMinutes is not
     * added. A null minutes or seconds throws NullPointerException on unboxing.
     */
    public int getTime() {
        return (minutes * 60) + seconds;
    }
}
