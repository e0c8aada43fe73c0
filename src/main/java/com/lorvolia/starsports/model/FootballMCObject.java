/*
 * Holds one football match-centre feed as a tree of plain objects with public fields and no
 * methods. The root carries an array of results plus timing and status strings. Each result leads
 * through League, Season and EventType to an array of Event objects. Each Event fans out into its
 * start dates, venue, TV stations, status, teams, play-by-play, commentary, box scores and
 * per-period details. Every field is public and mutable. Boxed Integer and Boolean fields start as
 * null, so each must be null-checked before unboxing or a NullPointerException follows.
 */
package com.lorvolia.starsports.model;

/**
 * File: FootballMCObject.java
 * Description: The main responsibility of the "FootballMCObject.java" class is to set/Get data to variables
 */

public class FootballMCObject {

    /**
     * Entry point of the tree: callers walk apiResults, then league, season, eventType and events
     * to reach match data. Any link can be null or an empty array, so each step needs its own
     * check.
     */
    public com.lorvolia.starsports.model.FootballMCObject.APIResults[] apiResults;
    public String timeTaken;
    /**
     * Held as a String, not a number; parse it before comparing or counting, and expect parsing to
     * fail if the value is null or not numeric.
     */
    public String recordCount;
    public String startTimestamp;
    public String endTimestamp;
    public String status;

    /**
     * One result entry; it holds a single League rather than an array, so every result maps to at
     * most one league.
     */
    public static class APIResults {

        public String name;
        public Integer sportId;
        public com.lorvolia.starsports.model.FootballMCObject.League league;

    }

    public static class League {

        public String name;
        public Integer leagueId;
        public String abbreviation;
        public String displayName;
        /**
         * A single Season object, so a league entry carries only one season at a time.
         */
        public Season season;

    }

    public static class Season {

        public String name;
        /**
         * Numeric season value inside the Season class; it shares its name with the enclosing
         * class and must not be confused with it.
         */
        public Integer season;
        public Boolean isActive;
        /**
         * Events are grouped one level deeper under event types, so collecting every event means
         * looping over this array and then over each element's events.
         */
        public com.lorvolia.starsports.model.FootballMCObject.EventType[] eventType;

    }

    public static class EventType {
        public com.lorvolia.starsports.model.FootballMCObject.Event[] events;
    }

    /**
     * Central record of one match; every per-match detail below hangs off this object by reference
     * or array.
     */
    public static class Event {

        public Integer eventId;
        /**
         * An array, not a single date, so one event can carry several start dates; each element
         * has its own dateType, and callers must pick the element they need by that value.
         */
        public com.lorvolia.starsports.model.FootballMCObject.StartDate[] startDate;
        public Boolean isTba;
        public Boolean replay;
        public Integer week;
        public Integer originalWeek;
        public String matchNumber;
        public com.lorvolia.starsports.model.FootballMCObject.Venue venue;
        public com.lorvolia.starsports.model.FootballMCObject.CoverageLevel coverageLevel;
        public com.lorvolia.starsports.model.FootballMCObject.TvStations[] tvStations;
        public com.lorvolia.starsports.model.FootballMCObject.EventStatus eventStatus;
        /**
         * Each element describes one team, despite the plural class name. Nothing in this class
         * fixes how many entries there are or in what order.
         */
        public com.lorvolia.starsports.model.FootballMCObject.Teams[] teams;
        public com.lorvolia.starsports.model.FootballMCObject.IsDataConfirmed isDataConfirmed;
        /**
         * Play-by-play entries; each has its own sequenceNumber, and nothing here keeps the array
         * sorted by it.
         */
        public com.lorvolia.starsports.model.FootballMCObject.PBP[] pbp;
        public com.lorvolia.starsports.model.FootballMCObject.AutoCommentary[] autoCommentary;
        public com.lorvolia.starsports.model.FootballMCObject.Commentary[] commentary;
        public com.lorvolia.starsports.model.FootballMCObject.Boxscores[] boxscores;
        public com.lorvolia.starsports.model.FootballMCObject.PeriodDetails[] periodDetails;
    }

    public static class StartDate {

        /**
         * The full string and the separate year, month, date, hour and minute fields are
         * independent fields; nothing here keeps them consistent.
         */
        public String full;
        public Integer year;
        public Integer month;
        public Integer date;
        public Integer hour;
        public Integer minute;
        public String dateType;

    }

    public static class Venue {

        public Integer venueId;
        public String name;
        public String city;
        public com.lorvolia.starsports.model.FootballMCObject.Country country;

    }

    public static class Country {

        public Integer countryId;
        public String name;
        public String abbreviation;

    }

    public static class CoverageLevel {

        public Integer coverageLevelId;
        public String name;

    }

    public static class TvStations {

        public Integer tvStationId;
        public String name;
        public String callLetters;
        public com.lorvolia.starsports.model.FootballMCObject.Country country;
        public com.lorvolia.starsports.model.FootballMCObject.NetworkType networkType;

    }

    public static class NetworkType {
        public Integer networkTypeId;
        public String name;
    }

    /**
     * Live state of the match; period and time together say where the clock stands, and time may
     * be null even when the status is set.
     */
    public static class EventStatus {
        public Integer eventStatusId;
        public Boolean isActive;
        public String name;
        public Integer period;
        public com.lorvolia.starsports.model.FootballMCObject.EventTime time;
    }

    /**
     * Clock split into minutes, seconds and additional minutes. PBPTime, AutoCommentaryTime,
     * CommentaryTime and PeriodGoalsTime have the same three fields but are separate types, so
     * values cannot be assigned across them without copying each field.
     */
    public static class EventTime {
        public Integer minutes;
        public Integer seconds;
        public Integer additionalMinutes;
    }

    public static class Teams {

        public Boolean isWinner;
        public Integer teamId;
        public String location;
        public String abbreviation;
        public String displayName;
        /**
         * Boxed Integer; a null score must be handled before arithmetic, or unboxing throws.
         */
        public Integer score;
        public Integer shots;
        /**
         * A String here, while Players.formation is an Integer, so the two cannot be compared
         * directly.
         */
        public String formation;
        public Integer shootoutGoals;
        public com.lorvolia.starsports.model.FootballMCObject.Record record;
        public com.lorvolia.starsports.model.FootballMCObject.TeamLocationType teamLocationType;
        /**
         * One element per period; summing score across elements is a caller choice, and nothing
         * here checks that the sum matches the team's score.
         */
        public com.lorvolia.starsports.model.FootballMCObject.Linescores[] linescores;
        public com.lorvolia.starsports.model.FootballMCObject.TeamColors teamColors;

    }

    public static class TeamColors {
        public String primary;
        public String shorts;
    }

    public static class TeamLocationType {
        public Integer teamLocationTypeId;
        public String name;
    }

    public static class Linescores {

        public Integer period;
        public Integer score;
        public Integer shots;

    }

    public static class Record {
        public Integer wins;
        public Integer losses;
        public Integer ties;
        /**
         * Kept as a String, unlike the Integer counts around it, so it needs parsing before
         * numeric use.
         */
        public String percentage;
        public Integer points;
    }

    public static class IsDataConfirmed {
        public Boolean score;
        public Boolean box;
        public Boolean pbp;
    }

    /**
     * One play-by-play entry. Scores here are the running home and away totals, while teamId is
     * set on the entry itself.
     */
    public static class PBP {

        public Integer sequenceNumber;
        public Integer period;
        public Integer teamId;
        public com.lorvolia.starsports.model.FootballMCObject.PBPTime time;
        /**
         * Shootout scores are Strings while homeScore and awayScore are Integers; convert one side
         * before comparing them.
         */
        public String homeShootoutScore;
        public String awayShootoutScore;
        public Integer homeScore;
        public Integer awayScore;
        public com.lorvolia.starsports.model.FootballMCObject.PlayEvent playEvent;
        /**
         * Both coordinates are Strings and need parsing before any position arithmetic.
         */
        public com.lorvolia.starsports.model.FootballMCObject.FieldCoordinates fieldCoordinates;
        public String playText;
        /**
         * A String, while sequenceNumber is an Integer; parse it before matching it against
         * another entry's sequenceNumber.
         */
        public String keyMomentSequenceNumber;

    }

    public static class PlayEvent {
        public String name;
        public Integer playEventId;
    }

    public static class PBPTime {
        public Integer minutes;
        public Integer seconds;
        public Integer additionalMinutes;
    }

    public static class FieldCoordinates {
        public String x;
        public String y;
    }

    public static class AutoCommentary {

        public Integer sequenceNumber;
        public String text;
        public String headline;
        public Integer period;
        public com.lorvolia.starsports.model.FootballMCObject.AutoCommentaryTime time;

    }

    public static class AutoCommentaryTime {
        public Integer minutes;
        public Integer seconds;
        public Integer additionalMinutes;
    }

    public static class Commentary {

        public Integer sequenceNumber;
        public String headline;
        public String text;
        public Integer period;
        public com.lorvolia.starsports.model.FootballMCObject.CommentaryTime time;

    }

    public static class CommentaryTime {
        public Integer minutes;
        public Integer seconds;
        public Integer additionalMinutes;
    }

    /**
     * Box-score block for one team, tied to a Teams entry only through teamId; nothing here
     * enforces that the id exists in the teams array.
     */
    public static class Boxscores {
        public Integer teamId;
        public com.lorvolia.starsports.model.FootballMCObject.TeamStats teamStats;
        public com.lorvolia.starsports.model.FootballMCObject.Players[] players;
        public com.lorvolia.starsports.model.FootballMCObject.BenchPlayers[] benchPlayers;
        public com.lorvolia.starsports.model.FootballMCObject.Goaltenders[] goaltenders;
    }

    public static class TeamStats {
        public Integer goals;
        /**
         * Percentage kept as a String; parse before use in calculations.
         */
        public String possessionPercentage;
        public Integer shotsOnGoal;
        public Integer cornerKicks;
        public Integer foulsCommitted;
        public Integer foulsSuffered;
        public Integer redCards;
        public Integer yellowCards;
        public com.lorvolia.starsports.model.FootballMCObject.TeamPenaltyKicks penaltyKicks;
        /**
         * An object holding per-result counts and a total, unlike the plain Integer shots on Teams
         * and Players.
         */
        public com.lorvolia.starsports.model.FootballMCObject.Shots shots;
        public com.lorvolia.starsports.model.FootballMCObject.Attacks attacks;
        public Integer minutesPlayed;
        public Integer catches;
        public Integer punches;

        public Integer assists;
        public Integer saves;
        public Integer offsides;
        public Integer clears;
        public Integer crosses;
        public Integer tackles;

        public com.lorvolia.starsports.model.FootballMCObject.Touches touches;

    }

    public static class Touches {
        public Integer total;
        public Integer passes;
        public Integer blocks;
        public Integer interceptions;
    }

    public static class Attacks {
        public Integer center;
        public Integer left;
        public Integer longball;
        public Integer right;
    }

    public static class Shots {
        public com.lorvolia.starsports.model.FootballMCObject.ShotResult[] shotResult;
        /**
         * The total is a String while each ShotResult count is an Integer, so a sum of the results
         * and this total need a conversion before comparison.
         */
        public String total;
    }

    public static class ShotResult {
        public String name;
        public Integer shotResultId;
        public Integer goals;
        public Integer shots;
    }

    public static class TeamPenaltyKicks {
        public Integer shots;
        public Integer goals;
    }

    /**
     * Per-player line for a team's active players; bench players use the lighter BenchPlayers
     * type.
     */
    public static class Players {
        public com.lorvolia.starsports.model.FootballMCObject.Player player;
        public com.lorvolia.starsports.model.FootballMCObject.PlayersPosition position;
        public Boolean isGameStarted;
        public Integer goals;
        public Integer shots;
        public Integer cornerKicks;
        public Integer foulsCommitted;
        public Integer foulsSuffered;
        public Integer offsides;
        public Integer assists;
        public Integer crosses;
        /**
         * Kept as a single String, not as separate coordinates.
         */
        public String averagePosition;
        public Integer goalMouthBlocks;
        public Integer clears;
        public Integer ownGoals;
        public Integer yellowCards;
        public Integer redCards;
        public Integer tackles;
        public Integer minutesPlayed;
        public Integer shotsOnGoal;
        public com.lorvolia.starsports.model.FootballMCObject.PlayersTouches touches;
        /**
         * An Integer here, unlike the String formation on Teams.
         */
        public Integer formation;
        public com.lorvolia.starsports.model.FootballMCObject.PlayersPenaltyKicks penaltyKicks;

    }

    public static class PlayersPenaltyKicks {
        public Integer shots;
        public Integer goals;
    }

    public static class PlayersTouches {
        public Integer total;
        public Integer passes;
        public Integer blocks;
        public Integer interceptions;
    }

    public static class PlayersPosition {
        public String name;
        public Integer positionId;
        public String abbreviation;
    }

    public static class Player {
        public Integer playerId;
        public String shirtName;
        public String uniform;
        public String displayName;
    }

    /**
     * Lighter than Players: only cards and identity, with no playing statistics.
     */
    public static class BenchPlayers {
        public Integer yellowCards;
        public Integer redCards;
        public BenchPlayer player;
    }

    public static class BenchPlayer {
        public String displayName;
        public Integer playerId;
        public String shirtName;
        public String uniform;
    }

    /**
     * Three independent Boolean flags; nothing here stops more than one from being true, and any
     * of them may be null.
     */
    public static class Goaltenders {
        public Boolean isLosingGoaltender;
        public Boolean isWinningGoaltender;
        public Boolean isTyingGoaltender;
        public GoaltendersPlayer player;
        public GoaltendersPosition position;
        public Boolean isGameStarted;
        public Integer shotsFaced;
        public Boolean isShutout;
        public Integer goalsAllowed;
        public Integer catches;
        public Integer punches;
        public Integer shotsOnGoalFaced;
        public GoaltendersPenaltyKicks penaltyKicks;
        public Integer saves;
        /**
         * Unlike Record, this has only wins, losses and ties, with no percentage or points.
         */
        public CumulativeRecord cumulativeRecord;
    }

    public static class GoaltendersPlayer {
        public String displayName;
        public Integer playerId;
        public String shirtName;
        public String uniform;
    }

    public static class GoaltendersPosition {
        public String abbreviation;
        public String name;
        public Integer positionId;
    }

    public static class GoaltendersPenaltyKicks {
        public Integer shotsFaced;
        public Integer saves;
        public Integer goalsAllowed;
    }

    public static class CumulativeRecord {
        public Integer wins;
        public Integer losses;
        public Integer ties;
    }

    /**
     * Groups goals, shots and yellow cards by period number.
     */
    public static class PeriodDetails {
        public Integer period;
        public PeriodGoals[] goals;
        public PeriodShots[] shots;
        public PeriodYellowCards[] yellowCards;
    }

    /**
     * Declares no fields, so array entries of this type carry no data beyond their count.
     */
    public static class PeriodYellowCards {
    }

    /**
     * Declares no fields; an entry records nothing beyond its presence in the array.
     */
    public static class PeriodShots {
    }

    /**
     * One goal in a period, with its play event, scorer, team and clock time.
     */
    public static class PeriodGoals {
        public PeriodGoalsPlayEvent playEvent;
        public PeriodGoalsPlayer player;
        public PeriodGoalsTeam team;
        public PeriodGoalsTime time;
    }

    public static class PeriodGoalsPlayEvent {
        public Integer playEventId;
        public String name;
    }

    public static class PeriodGoalsPlayer {
        public String displayName;
        public Integer playerId;
        public String shirtName;
        public String uniform;
    }

    public static class PeriodGoalsTeam {
        public Integer teamId;
        public String location;
        public String abbreviation;
        public String displayName;
    }

    public static class PeriodGoalsTime {
        public Integer minutes;
        public Integer seconds;
        public Integer additionalMinutes;
    }

}
