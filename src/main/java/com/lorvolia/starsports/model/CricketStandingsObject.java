/*
 * Data holder for standings: the top-level Standings carries tours, groups, a titles entry and a
 * timestamp, and each tour can carry its own groups. Each group lists per-team rows. Every
 * statistic, including position, points and net run rate, is kept as a String, and the arrays stay
 * null until assigned.
 */
package com.lorvolia.starsports.model;

public class CricketStandingsObject
{
    public Standings standings;

    public static class Standings
    {
        public Tours[] tours;
        public Group[] group;
        public Titles titles;
        public String timeStamp;
    }

    public static class Tours
    {
        public String tourId;
        public String type;
        public String displayName;
        public Boolean highlighted;
        public Group[] group;
    }

    public static class Group
    {
        public String groupName;
        public GroupStandings[] standings;
    }

    public static class GroupStandings
    {
        public String groupName;
        public String teamName;
        public String teamShortName;
        public String teamPosition;
        public String matches;
        public String won;
        public String lost;
        public String tied;
        public String points;
        public String nRR;
    }

    public static class Titles
    {
        public String teamName;
        public String matches;
        public String won;
        public String lost;
        public String tied;
        public String points;
        public String nRR;
    }

}
