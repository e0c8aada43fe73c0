/*
 * Holds one goal event: the scoring team and player, and the match clock when the goal was scored.
 */
package com.lorvolia.starsports.model;

public class MatchGoalsObject {
    public Integer playEventId;
    public Integer teamId;
    public Integer playerId;
    public String playerName;
    public Integer additionalMinutes;
    public Integer minutes;
    public Integer seconds;

    /**
     * Uses the same sum as the commentary object, so 90 minutes and 5 seconds give 5405. Null
     * clock fields throw on unboxing.
     */
    public int getTime() {
        return (minutes * 60) + seconds;
    }
}
