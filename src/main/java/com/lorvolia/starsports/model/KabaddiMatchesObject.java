/*
 * Holds a kabaddi match calendar: Calendar links to an array of Match rows. Each Match carries
 * ids, team A and team B names and scores, local date and time strings, and several independent
 * Boolean state flags. Its one method, getCloneObject, builds a separate Match with every field
 * value copied, so the copy can be edited without affecting the original.
 */
package com.lorvolia.starsports.model;

/**
 * File: KabaddiMatchesObject.java
 * Description: The main responsibility of the "KabaddiMatchesObject.java" class is to set/Get data to variables
 */

public class KabaddiMatchesObject {

    public Calendar calendar;

    public static class Calendar {
        /**
         * Array of matches; it may be null or empty, so check before iterating.
         */
        public Match[] matches;
    }

    public static class Match {

        public String series_short_display_name;
        public Integer match_id;
        public String matchdate_local;
        public String matchtype;

        public Integer series_id;
        public String seriesname;
        public Integer teama_id;
        public Integer teamb_id;
        public String teama;
        public String teamb;
        public String matchtime_local;
        /**
         * Boxed Integer scores; they may be null before play, so check before arithmetic.
         */
        public Integer teama_score;
        public Integer teamb_score;
        public String matchnumber;
        public String matchstatus;
        public String matchresult;
        public String tourname;
        public Integer venue_id;
        public String venue;
        /**
         * The offset is a String; parse it before adjusting the local date and time strings.
         */
        public String gmt_offset;
        public String priority;

        public String series_start_date;
        public String series_end_date;
        public Boolean livecoverage;
        public String teama_short;
        public String teamb_short;
        public Integer matchstatus_id;
        public String end_matchtime_local;
        public Boolean checklive;
        public Integer winningteam_id;
        public Integer tour_id;
        public String series_type;
        public String group;
        public Integer minutes;
        public Integer seconds;
        /**
         * live, complete, recent and upcoming are separate boxed Booleans; nothing here keeps them
         * exclusive, and `if (match.live)` throws when one is null, so compare with Boolean.TRUE.
         */
        public Boolean live;
        public Boolean complete;
        public String end_matchdate_local;
        public String stage;
        public Boolean recent;
        public Boolean upcoming;
        public Integer toss_won_by;

        /* Returns a field-by-field copy of this match */
        public com.lorvolia.starsports.model.KabaddiMatchesObject.Match getCloneObject() {

            // Each field is a String, Integer or Boolean, all immutable, so copying references
            // gives an independent copy: reassigning a field on one object does not change the
            // other.
            com.lorvolia.starsports.model.KabaddiMatchesObject.Match match = new com.lorvolia.starsports.model.KabaddiMatchesObject.Match();

            /* Set the values of variables to the newly created object */
            match.gmt_offset = this.gmt_offset;
            match.group = this.group;
            match.livecoverage = this.livecoverage;
            match.match_id = this.match_id;
            match.matchdate_local = this.matchdate_local;
            match.matchnumber = this.matchnumber;
            match.matchresult = this.matchresult;
            match.matchstatus = this.matchstatus;
            match.matchstatus_id = this.matchstatus_id;
            match.matchtime_local = this.matchtime_local;
            match.end_matchdate_local = this.end_matchdate_local;
            match.end_matchtime_local = this.end_matchtime_local;
            match.matchtype = this.matchtype;
            match.minutes = this.minutes;
            match.priority = this.priority;
            match.seconds = this.seconds;
            match.series_end_date = this.series_end_date;
            match.series_id = this.series_id;
            match.series_short_display_name = this.series_short_display_name;
            match.series_start_date = this.series_start_date;
            match.series_type = this.series_type;
            match.seriesname = this.seriesname;
            match.stage = this.stage;
            match.teama = this.teama;
            match.teama_id = this.teama_id;
            match.teama_score = this.teama_score;
            match.teama_short = this.teama_short;
            match.teamb = this.teamb;
            match.teamb_id = this.teamb_id;
            match.teamb_score = this.teamb_score;
            match.teamb_short = this.teamb_short;
            match.toss_won_by = this.toss_won_by;
            match.tour_id = this.tour_id;
            match.tourname = this.tourname;
            match.checklive = this.checklive;
            match.live = this.live;
            match.recent = this.recent;
            match.upcoming = this.upcoming;
            match.complete = this.complete;
            match.venue = this.venue;
            match.venue_id = this.venue_id;
            match.winningteam_id = this.winningteam_id;

            // All 42 fields are copied above; a field added to Match must be added here as well,
            // or the copy leaves it null.
            return match;
        }
    }
}
