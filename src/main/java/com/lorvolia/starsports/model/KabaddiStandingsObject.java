/*
 * Holds kabaddi standings for one series: a last-updated string and series ids, plus a single
 * stage whose teams hold one row each. Every nested class implements Serializable, so the whole
 * tree can be written by Java serialization. Every value is a String.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

/**
 * File: KabaddiStandingsObject.java
 * Description: The main responsibility of the "KabaddiStandingsObject.java" class is to set/Get data to variables
 */

public class KabaddiStandingsObject implements Serializable {
    public KabaddiStandings standings;

    public static class KabaddiStandings implements Serializable{
        public String last_updated;
        public String series_id;
        public String parent_series_id;
        /**
         * One fixed field named stage1 rather than an array, so this holds only one stage.
         */
        public KabaddiStage stage1;
    }

    public static class KabaddiStage  implements Serializable{
        public String name;
        public String id;
        public KabaddiTeams teams;
    }

    public static class KabaddiTeams  implements Serializable{
        public Team []team;
    }

    public static class Team  implements Serializable{
        /**
         * All counts are Strings; parse them before sorting or arithmetic, since "10" sorts before
         * "9" as text.
         */
        public String points_scored;
        public String points_conceded;
        public String home_points_conceded;
        public String home_points_scored;
        public String away_points_conceded;
        public String away_points_scored;
        public String position;
        public String team_name;
        public String team_short_name;
        public String played;
        public String wins;
        public String home_wins;
        public String away_wins;
        public String tied;
        public String lost;
        public String team_id;

    }
}
