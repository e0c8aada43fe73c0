/*
 * Models cricket fixtures and results as a wrapper with metadata and data. The data holds tours,
 * and each tour holds its matches as MatchItem objects. MatchItem also offers getCloneObject,
 * which builds a new MatchItem carrying the same field values.
 */
package com.lorvolia.starsports.model;

import java.util.ArrayList;

public class CricketMatchesObject {
    public FixturesAndResults fixturesAndResults;

    public static class FixturesAndResults {
        /**
         * The field shares its type's name and is capitalised, unlike the data field beside it.
         */
        public Metadata Metadata;
        public Data data;
    }

    public static class Data {
        public Tours[] tours;
    }

    public static class Metadata {
        public String Timestamp;
    }

    /**
     * Each tour carries its matchList array alongside per-tour flags and ids.
     */
    public static class Tours {
        public String tourId;
        public Boolean highlighted;
        public String mcTabHighlight;
        public MatchItem[] matchList;
        public Boolean isStandingsAvailable;
        public String subscriptionIds;
        public String type;
        public String displayName;
        public String divaCoreId;
    }

    public static class MatchItem {
        public String matchId;
        public String tourId;
        public String seriesId;
        public String seriesInstanceId;
        public String sportName;
        public String matchHeader;
        public String matchResult;
        public String startDate;
        public String startTime;
        public String endDate;
        public String matchStatus;
        public String teamAName;
        public String teamBName;
        public String teamAFullName;
        public String teamBFullName;
        public String teamAId;
        public String teamBId;
        public ArrayList<String> teamAScore;
        public ArrayList<String> teamBScore;
        public ArrayList<String> teamAOver;
        public ArrayList<String> teamBOver;
        public Integer streamType;
        public String battingTeamId;
        public Boolean isNativeMC;
        public Boolean isMCAvailable;
        public String gmtOffset;
        public String winningTeamId;
        public String fisrtBattingTeamId;
        public Boolean showScore;
        public String gmtStartDateTime;
        /**
         * isTestMatch, isInterrupted and the other Boolean fields are wrappers, so an absent value
         * is null rather than false.
         */
        public Boolean isTestMatch;
        public Boolean isInterrupted;

        /**
         * Copies all 32 fields one by one. Strings, boxed numbers and booleans are immutable, so
         * sharing them cannot leak changes. The four ArrayList fields, however, are the same
         * objects in both copies. A field added to MatchItem is not copied unless a line is added
         * here.
         */
        public MatchItem getCloneObject() {
            MatchItem cloneMatchItem = new MatchItem();
            cloneMatchItem.matchId = matchId;
            cloneMatchItem.tourId = tourId;
            cloneMatchItem.seriesId = seriesId;
            cloneMatchItem.seriesInstanceId = seriesInstanceId;
            cloneMatchItem.sportName = sportName;
            cloneMatchItem.matchHeader = matchHeader;
            cloneMatchItem.streamType = streamType;
            cloneMatchItem.matchResult = matchResult;
            cloneMatchItem.startTime = startTime;
            cloneMatchItem.startDate = startDate;
            cloneMatchItem.endDate = endDate;
            cloneMatchItem.matchStatus = matchStatus;
            cloneMatchItem.teamAName = teamAName;
            cloneMatchItem.teamBName = teamBName;
            cloneMatchItem.teamAFullName = teamAFullName;
            cloneMatchItem.teamBFullName = teamBFullName;
            cloneMatchItem.teamAId = teamAId;
            cloneMatchItem.teamBId = teamBId;
            // Assigns the reference, not a new list; for example, adding one score to the copy's
            // teamAScore makes the original's teamAScore grow by one element as well.
            cloneMatchItem.teamAScore = teamAScore;
            cloneMatchItem.teamBScore = teamBScore;
            cloneMatchItem.teamAOver = teamAOver;
            cloneMatchItem.teamBOver = teamBOver;
            cloneMatchItem.battingTeamId = battingTeamId;
            cloneMatchItem.isNativeMC = isNativeMC;
            cloneMatchItem.isMCAvailable = isMCAvailable;
            cloneMatchItem.gmtOffset = gmtOffset;
            cloneMatchItem.gmtStartDateTime = gmtStartDateTime;
            cloneMatchItem.winningTeamId = winningTeamId;
            cloneMatchItem.fisrtBattingTeamId = fisrtBattingTeamId;
            cloneMatchItem.isTestMatch = isTestMatch;
            cloneMatchItem.showScore = showScore;
            cloneMatchItem.isInterrupted = isInterrupted;

            return cloneMatchItem;

        }

    }

}
