/*
 * Plain data holder for a cricket scorecard: match details, a list of innings with batting,
 * bowling and fall-of-wicket rows, and a map of teams keyed by string, each holding its own map of
 * players. Almost every statistic is kept as a String, so callers parse numbers themselves. The
 * lookup methods do not read the instance's Teams field; each one scans whichever team map is
 * passed in. Player lookups match keys ignoring case, while team lookups use exact, case-sensitive
 * matching.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CricketScoreCardObject
{
    public java.util.ArrayList<String> Nuggets;
    public Matchdetail Matchdetail;
    /**
     * Teams starts as an empty map, unlike Nuggets, Matchdetail and Innings, which stay null until
     * assigned.
     */
    public HashMap<String, TeamDetail> Teams = new HashMap<String, TeamDetail>();

    public ArrayList<Innings> Innings;

    public static class Matchdetail
    {
        public Series Series;
        public Match Match;
        public Officials Officials;
        public Venue Venue;
        public String Status;
        public String Tosswonby;
        public String Result;
        public String Prematch;
        public String Day;
        public String Weather;
        public String Player_Match;
        public String Equation;
        public String Team_Home;
        public String Team_Away;
    }

    public static class Officials
    {
        public String Umpires;
        public String Referee;
    }

    public static class Venue
    {
        public String Id;
        public String Name;
    }

    public static class Series
    {
        public String Id;
        public String Name;
        public String Status;
        public String Tour;
    }

    public static class Match
    {
        public String Code;
        public String Id;
        public String Number;
        public String Livecoverage;
        public String Type;
        public String Date;
        public String Time;
        public String Offset;
    }

    public static class Innings
    {
        public String Battingteam;
        public String Number;
        public String Runrate;
        public String Overs;
        public String Total;
        public String Wickets;
        public String Byes;
        public String Legbyes;
        public String Wides;
        public String Noballs;
        public String Penalty;
        public PowerPlay PowerPlay;
        public Partnership Partnership_Current;
        public ArrayList<Batsmen> Batsmen;
        public ArrayList<Bowlers> Bowlers;
        public ArrayList<FallOfWickets> FallofWickets;
    }

    public static class PowerPlay
    {
        public String PP1;
        public String PP2;
    }

    public static class Partnership
    {
        public String Runs;
        public String Balls;
        public ArrayList<Batsmen> Batsmen;
    }

    public static class Batsmen
    {
        public String Batsman;
        public String Howout;
        public String Dismissal;
        public String Runs;
        public String Balls;
        public String Fours;
        public String Sixes;
        public String Dots;
        public String Strikerate;
        public String Bowler;
        public String Fielder;
        /**
         * Boxed Boolean, so it is null when never set; unboxing a null value in a condition throws
         * NullPointerException.
         */
        public Boolean Isonstrike;
        public Boolean Isbatting;
    }

    public static class Bowlers
    {
        public String Bowler;
        public String Overs;
        public String Maidens;
        public String Runs;
        public String Dots;
        public String Wickets;
        public String Wides;
        public String Noballs;
        public String Economyrate;
        public Boolean Isbowlingnow;
    }

    public static class FallOfWickets
    {
        public String Batsman;
        public String Overs;
        public String Score;
    }

    public static class TeamDetail implements Serializable
    {
        public String Name_Short;
        public String Name_Full;
        /**
         * Player keys here are the values that getPlayerInfo and getPlayerName compare against,
         * ignoring case.
         */
        public HashMap<String, Player> Players = new HashMap<String, Player>();
    }

    public static class Player implements Serializable
    {
        public String Name_Full;
        public Bowling Bowling;
        /**
         * Primitive int, so an unset position reads as 0 rather than null.
         */
        public int Position;
        public Boolean Iscaptain;
        public Boolean Iskeeper;
        public Batting Batting;
    }

    public static class Batting implements Serializable
    {
        public String Style;
        public String Average;
        public String Runs;
        public String Strikerate;
    }

    public static class Bowling implements Serializable
    {
        public String Style;
        public String Average;
        public String Economyrate;
        public String Wickets;
    }


    //Get Player Info from Player MAP..
    public Player getPlayerInfo(HashMap<String, TeamDetail> TeamDetails, String PlayerKey)
    {
        // Stays null when no team holds a matching key, and also when the passed map is empty.
        Player foundPlayer = null;
        for (String team : TeamDetails.keySet())
        {
            TeamDetail team_det = TeamDetails.get(team);
            HashMap<String, Player> playerLst = team_det.Players;
            for (String player : playerLst.keySet())
            {
                // A key of "P1" matches a stored key of "p1"; a null PlayerKey throws
                // NullPointerException here.
                if (PlayerKey.equalsIgnoreCase(player))
                {
                    foundPlayer = playerLst.get(player);
                    // The break leaves only the inner loop, so the outer loop goes on through the
                    // remaining teams, and a later match replaces an earlier one.
                    break;
                }

            }
        }
        return foundPlayer;
    }

    //Get Player Name from Player MAP..
    public String getPlayerName(HashMap<String, TeamDetail> TeamDetails, String PlayerKey)
    {
        // Returned as-is when no player key matches, so callers get an empty string rather than
        // null.
        String playerName = "";
        for (String team : TeamDetails.keySet())
        {
            TeamDetail team_det = TeamDetails.get(team);
            HashMap<String, Player> playerLst = team_det.Players;
            for (String player : playerLst.keySet())
            {
                Player playerVal = playerLst.get(player);
                if (PlayerKey.equalsIgnoreCase(player))
                {
                    // Returns on the first case-insensitive match, following the HashMap's
                    // unspecified iteration order; a player whose Name_Full is unset yields null
                    // here.
                    return playerVal.Name_Full;
                }

            }
        }
        return playerName;
    }


    //Get Team Name from Team Map..
    public String getFullTeamName(HashMap<String, TeamDetail> TeamDetails, String TeamKey)
    {
        // Empty string is the result for an unknown key or an empty map.
        String teamName = "";
        for (String team : TeamDetails.keySet())
        {
            TeamDetail team_det = TeamDetails.get(team);
            // Exact, case-sensitive key match, so "IND" does not match "ind", unlike the player
            // lookups.
            if (TeamKey.equals(team))
            {
                teamName = team_det.Name_Full;
                break;
            }
        }
        return teamName;
    }

    //Get Team Name from Team Map..
    public String getShortTeamName(HashMap<String, TeamDetail> TeamDetails, String TeamKey)
    {
        // Same linear scan as getFullTeamName, returning Name_Short instead, with an empty string
        // when the key is absent.
        String teamName = "";
        for (String team : TeamDetails.keySet())
        {
            TeamDetail team_det = TeamDetails.get(team);
            if (TeamKey.equals(team))
            {
                teamName = team_det.Name_Short;
                break;
            }
        }
        return teamName;
    }

    //Get Team from Team Map..
    public TeamDetail getTeam(HashMap<String, TeamDetail> TeamDetails, String TeamKey)
    {
        TeamDetail team_Det = null;
        for (String team : TeamDetails.keySet())
        {
            // Reassigned on every pass but returned only on an exact key match, so a non-matching
            // final entry never leaks out as the result.
            team_Det = TeamDetails.get(team);
            if (TeamKey.equals(team))
            {
                return team_Det;
            }
        }
        // Null signals that no team key equals TeamKey.
        return null;
    }
}
