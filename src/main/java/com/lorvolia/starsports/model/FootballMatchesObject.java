/*
 * Holds a fixtures-and-results feed as plain objects: the root links to metadata with a timestamp
 * and to data holding one Matches block. That block carries an array of match items, status
 * strings, league info and a pre-match flag. The only behaviour is MatchItem.getCloneObject, which
 * builds a separate MatchItem with the same field values, so callers can change the copy without
 * touching the original.
 */
package com.lorvolia.starsports.model;

/**
 * File: FootballMatchesObject.java
 * Description: The main responsibility of the "FootballMatchesObject.java" class is to set/Get data to variables
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class FootballMatchesObject {


    // The field and its type share the name FixturesAndResults. Where a simple name could mean
    // either, Java reads it as the field, so the type is written with its qualified name.
    public com.lorvolia.starsports.model.FootballMatchesObject.FixturesAndResults FixturesAndResults;


    public static class FixturesAndResults {
        public com.lorvolia.starsports.model.FootballMatchesObject.Metadata metadata;
        public com.lorvolia.starsports.model.FootballMatchesObject.Data data;
    }

    /* Metadata */
    public static class Metadata {
        public String timestamp;
    }


    /* Data */
    public static class Data {
        public com.lorvolia.starsports.model.FootballMatchesObject.Matches matches;
    }

    /* Matches */
    public static class Matches {
        /**
         * Array of matches; it may be null or empty, so check before iterating.
         */
        public com.lorvolia.starsports.model.FootballMatchesObject.MatchItem[] matchList;
        public String preMatchStatus;
        public String concludedMatchStatus;
        public com.lorvolia.starsports.model.FootballMatchesObject.LeagueInfo[] leaguesInfo;
        /**
         * Boxed Boolean; `if (bypassPreMatch)` throws when it is null, so compare with
         * Boolean.TRUE instead.
         */
        public Boolean bypassPreMatch;
    }

    public static class LeagueInfo {
        /**
         * League ids are Strings here, so match them with equals rather than numeric comparison.
         */
        public String leagueId;
        /**
         * One String even though the name is plural; any splitting into separate ids is left to
         * callers.
         */
        public String subscriptionIds;
        public String divaCoreId;
        public Boolean isStandingsAvailable;
    }

    /* Match */
    public static class MatchItem {
        /**
         * One match row. Team A and team B fields come in pairs (short name, full name, id), and
         * matchWinnerTeamId is a String to compare against teamAId or teamBId.
         */
        public String matchId;
        public String tourId;
        public String tourInstanceId;
        public String matchProgress;
        public String matchWinnerTeamId;
        public String leagueName;
        public String leagueCode;
        public String startTime;
        public String endDate;
        public String startDate;
        public Boolean isComplete;
        public Boolean isLive;
        public String teamAShortName;
        public String teamBShortName;
        public String teamAFullName;
        public String teamBFullName;
        public String teamAId;
        public String teamBId;
        public String gmtOffset;
        public String matchStatus;
        public String liveUrl;
        public String replayUrl;
        public String deferredLiveUrl;
        public String highlightsUrl;
        public String liveContentType;
        public String replayContentType;
        public String highlightsContentType;
        public String deferredContentType;
        public Boolean isVideosAvailable;
        public String mcFeedURL;
        /**
         * The score is one String, not per-team numbers.
         */
        public String matchScore;
        public String sportName;
        public Integer streamType;

        /* Returns a field-by-field copy of this match item */
        public com.lorvolia.starsports.model.FootballMatchesObject.MatchItem getCloneObject() {

            // Every field is a String, Integer or Boolean, and those values are immutable, so
            // copying the references is enough: reassigning a field on the copy leaves this object
            // unchanged.
            com.lorvolia.starsports.model.FootballMatchesObject.MatchItem matchItem = new com.lorvolia.starsports.model.FootballMatchesObject.MatchItem();

            /* Set the values of variables to the newly created object */

            matchItem.matchId = this.matchId;
            matchItem.tourId = this.tourId;
            matchItem.sportName = this.sportName;
            matchItem.leagueName = this.leagueName;
            matchItem.leagueCode = this.leagueCode;
            matchItem.startTime = this.startTime;
            matchItem.startDate = this.startDate;
            matchItem.endDate = this.endDate;
            matchItem.isComplete = this.isComplete;
            matchItem.isLive = this.isLive;
            matchItem.teamAShortName = this.teamAShortName;
            matchItem.teamBShortName = this.teamBShortName;
            matchItem.teamAFullName = this.teamAFullName;
            matchItem.teamBFullName = this.teamBFullName;
            matchItem.matchScore = this.matchScore;
            matchItem.teamAId = this.teamAId;
            matchItem.teamBId = this.teamBId;
            matchItem.gmtOffset = this.gmtOffset;
            matchItem.matchStatus = this.matchStatus;
            matchItem.liveUrl = this.liveUrl;
            matchItem.replayUrl = this.replayUrl;
            matchItem.deferredLiveUrl = this.deferredLiveUrl;
            matchItem.highlightsUrl = this.highlightsUrl;
            matchItem.liveContentType = this.liveContentType;
            matchItem.replayContentType = this.replayContentType;
            matchItem.highlightsContentType = this.highlightsContentType;
            matchItem.deferredContentType = this.deferredContentType;
            matchItem.tourInstanceId = this.tourInstanceId;
            matchItem.isVideosAvailable = this.isVideosAvailable;
            matchItem.mcFeedURL = this.mcFeedURL;
            matchItem.matchWinnerTeamId = this.matchWinnerTeamId;
            matchItem.matchProgress = this.matchProgress;
            // Reads this object's streamType even without "this.", because no local variable or
            // parameter shadows it.
            matchItem.streamType = streamType;

            // All 33 fields are copied above; any field added to MatchItem must also be copied
            // here, or the copy leaves it null.
            return matchItem;
        }

    }


}
