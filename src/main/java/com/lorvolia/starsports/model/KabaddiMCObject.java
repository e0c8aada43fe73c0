/*
 * Holds one kabaddi match-centre feed: match details, the teams with their stats and squads, and
 * an event log. Events and details refer to teams and players by numeric id. The two lookup
 * methods turn such ids into names by scanning a team array passed in by the caller; they read no
 * fields of this object. Both return an empty string when nothing matches or when the scan fails.
 */
package com.lorvolia.starsports.model;

/**
 * File: KabaddiMCObject.java
 * Description: The main responsibility of the "KabaddiMCObject.java" class is to set/Get data to variables
 */

public class KabaddiMCObject {

    public com.lorvolia.starsports.model.KabaddiMCObject.MatchDetail match_detail;
    public com.lorvolia.starsports.model.KabaddiMCObject.Teams teams;
    public com.lorvolia.starsports.model.KabaddiMCObject.Events events;

    /**
     * Scans every team without stopping early, so if two teams share an id the last one wins.
     * Example: teams {5,"A"} and {7,"B"} with id 7 give "B"; id 9 gives "". If mTeams, an element
     * or an id is null, the NullPointerException is caught and the name found so far is returned.
     * A matched team with a null name returns null.
     */
    public String getTeamName (com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam[] mTeams, Integer id) {
        String name = "";
        try {
            for (com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam mTeam : mTeams) {
                // Compares with intValue because == on two Integer objects compares references,
                // which reliably coincide only for cached values from -128 to 127.
                if (mTeam.id.intValue() == id.intValue()) {
                    name = mTeam.name;
                }
            }
        } catch (Exception ex) {
            // The exception is only printed, so a caller cannot tell an empty result from a
            // missing id apart from one caused by bad input.
            ex.printStackTrace();
        }
        return name;
    }

    /**
     * Nested scan over every team's squad; the last matching player wins. A team with a null squad
     * throws at the inner loop, and the catch then stops the whole scan, so teams after it are
     * never searched.
     */
    public String getPlayerName (com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam[] mTeams, Integer id) {
        String name = "";
        try {
            for (com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam mTeam : mTeams) {
                for (com.lorvolia.starsports.model.KabaddiMCObject.Squad mSquad : mTeam.squad) {
                    if (mSquad.id.intValue() == id.intValue()) {
                        name = mSquad.name;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    public static class MatchDetail {
        public String date;
        public String start_time;
        public String gmtoffset;
        public Integer match_id;

        /**
         * Minutes and seconds of the match clock as numbers, while Event.clock is a String.
         */
        public Clock clock;
        public String match_number;
        public String status;
        public Integer status_id;
        public Toss toss;
        public Venue venue;
        public com.lorvolia.starsports.model.KabaddiMCObject.Result result;
        /**
         * Array of entries, each pairing an id with a value string.
         */
        public PlayerOfTheMatch[] player_of_the_match;
        public Series series;

    }

    public static class Clock{
        public Integer minutes;
        public Integer seconds;
    }

    public static class Result {
        public Integer winning_team_id;
        public String winning_team;
        public String outcome;
        public String winning_method;
        public String value;
    }

    public static class PlayerOfTheMatch {
        public Integer id;
        public String value;
    }

    public static class Venue {
        public Integer id;
        public String name;
    }

    public static class Toss {
        public Integer winner;
        public String selection;
    }

    public static class Series{
        public Integer id;
        public String name;
        public String short_name;
        public Integer parent_series_id;
        public String parent_series_name;
    }

    public static class Teams {
        /**
         * The team array that the lookup methods expect as their first argument.
         */
        public com.lorvolia.starsports.model.KabaddiMCObject.KabaddiTeam []team;
    }

    public static class KabaddiTeam {
        public Integer id;
        public String name;
        public String short_name;
        public Integer score;
        public com.lorvolia.starsports.model.KabaddiMCObject.Stats stats;
        public com.lorvolia.starsports.model.KabaddiMCObject.Squad []squad;

    }

    public static class Squad {
        public Integer id;
        public String name;
        public String skill;
        public String role;
        public Integer jersey;
        public Boolean starter;
        public Boolean on_court;
        public Boolean captain;
        public Boolean played;
        public Boolean yellow_card;
        public Boolean green_card;
        public Boolean red_card;
        public Boolean top_raider;
        public Boolean top_defender;
        public com.lorvolia.starsports.model.KabaddiMCObject.Points points;
        public com.lorvolia.starsports.model.KabaddiMCObject.Raids raids;
        public com.lorvolia.starsports.model.KabaddiMCObject.Tackles tackles;
        public String short_name;
    }

    public static class Stats {
        public com.lorvolia.starsports.model.KabaddiMCObject.Raids raids;
        public com.lorvolia.starsports.model.KabaddiMCObject.Tackles tackles;
        public com.lorvolia.starsports.model.KabaddiMCObject.Points points;
        public Integer declare;
        public Integer all_outs;
        public com.lorvolia.starsports.model.KabaddiMCObject.Stages []stages;


    }

    public static class Stages {
        public String name;
        public com.lorvolia.starsports.model.KabaddiMCObject.Raids raids;
        public com.lorvolia.starsports.model.KabaddiMCObject.Tackles tackles;
        public com.lorvolia.starsports.model.KabaddiMCObject.Points points;
        public Integer declare;
        public Integer all_outs;

    }

    /**
     * Tackle and raid points are broken out into their own objects next to the extras, total,
     * all_out and declare counts; nothing here checks that the parts add up to total.
     */
    public static class Points{
        public com.lorvolia.starsports.model.KabaddiMCObject.TacklePoints tackle_points;
        public com.lorvolia.starsports.model.KabaddiMCObject.RaidPoints raid_points;
        public Integer extras;
        public Integer total;
        public Integer all_out;
        public Integer declare;
    }

    public static class TacklePoints{
        public Integer capture;
        public Integer capture_points;
        public Integer capture_bonus;
        public Integer total;
    }

    public static class RaidPoints{
        public Integer touch;
        public Integer raid_bonus;
        public Integer total;
    }

    public static class Raids {
        public Integer total;
        public Integer successful;
        public Integer unsuccessful;
    }

    public static class Tackles {
        public Integer total;
        public Integer successful;
        public Integer unsuccessful;
    }

    public static class Events {
        public com.lorvolia.starsports.model.KabaddiMCObject.Event []event;
    }

    public static class Event {
        public Integer event_id;
        public Integer event_no;
        /**
         * An array of scores at this event, with no named fields to say which team each position
         * belongs to.
         */
        public Integer[] score;
        public Integer team_id;
        public Integer points;
        public Integer raiding_team_id;
        public Integer raider_id;
        public Integer defending_points;
        /**
         * A String, while raider_id and player_id are Integers; parse it before passing it to
         * getPlayerName, which takes an Integer.
         */
        public String defender_id;
        public Integer defending_team_id;
        public Integer raid_points;
        public String event;
        public Integer player_id;
        public Integer substituted_by;
        /**
         * A String here, unlike the numeric Clock object in MatchDetail.
         */
        public String clock;
        public Integer reason_id;
        public String reason;
        public String event_text;

    }
}
