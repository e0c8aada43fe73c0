/*
 * Holds a football standings feed: the root links to one FootballStandings object with a leagues
 * array, a top-level array of table rows, a Titles object and a build date. Titles declares
 * exactly the same fields as a Data row, but is a single object rather than an array.
 */
package com.lorvolia.starsports.model;

/**
 * File: FootballStandingsObject.java
 * Description: The main responsibility of the "FootballStandingsObject.java" class is to set/Get data to variables
 */

public class FootballStandingsObject {
    public FootballStandings Standings;
    public static class FootballStandings {
        public Leagues[] leagues;
        /**
         * The field shares its name with the Data type it holds; each league also has its own Data
         * rows, separate from these.
         */
        public Data[] Data;
        public Titles Titles;
        public String BuildDate;
    }
    public static class Data {
        public String Team;
        public String TeamId;
        /**
         * Every table value is a String, so sort numerically only after parsing: as strings, "10"
         * sorts before "9".
         */
        public String P;
        public String W;
        public String D;
        public String L;
        public String F;
        public String A;
        public String Pts;
        public String TeamLogo;
        public String Pos;
        public String Form;
        public String GD;
    }
    public static class Titles {
        public String Team;
        public String TeamId;
        public String P;
        public String W;
        public String D;
        public String L;
        public String F;
        public String A;
        public String Pts;
        public String TeamLogo;
        public String Pos;
        public String Form;
        public String GD;
    }
    public static class Leagues {
        public String leagueId;
        public String leagueName;
        public Boolean highlighted;
        public String type;
        public Data[] Data;
        public String leagueInstanceId;
    }
}
