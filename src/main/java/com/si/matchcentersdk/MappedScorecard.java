/*
 * Holds one match's scorecard as plain fields: team names and ids; lists of scores, overs and
 * declared flags for each side; the current over, result and day; the batting, winning and
 * first-batting team ids; and the batsmen and bowlers as name-bearing subclasses of Scorecard's
 * types. Setters store the given list references as they are, so later changes to a caller's list
 * show through the getters. The only logic is in getTopBatsman and getTopBowler, each of which
 * copies its list, sorts the copy and returns its first two entries, or an empty list when fewer
 * than two players are held.
 */
package com.si.matchcentersdk;

import com.si.matchcentersdk.Scorecard.Batsman;
import com.si.matchcentersdk.Scorecard.Bowler;
import com.si.matchcentersdk.Scorecard.ThisOver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MappedScorecard {
    private String matchId;
    private String teamAShortName;
    private String teamBShortName;
    private String teamAFullName;
    private String teamBFullName;
    private String teamAId;
    private String teamBId;
    private ArrayList<String> teamAScores;
    private ArrayList<String> teamBScores;
    private ArrayList<String> teamAOvers;
    private ArrayList<String> teamBOvers;
    private String currentOver;
    private String matchResult;
    private String day;
    private String battingTeamId;
    private String winningTeamId;
    private String firstBattingTeamId;
    private boolean isTestMatch;
    /**
     * ThisOver entries from Scorecard; null until setCurrentOverInfo is called.
     */
    private ArrayList<ThisOver> currentOverInfo;
    private ArrayList<MappedBatsman> batsmanInfo;
    private ArrayList<MappedBowler> bowlerInfo;
    /**
     * Declared flags per team, kept separately from the score strings; the class does not tie
     * their sizes to teamAScores or teamBScores.
     */
    private ArrayList<Boolean> teamADeclared;
    private ArrayList<Boolean> teamBDeclared;


    /**
     * Adds a display name to Scorecard.Batsman, whose getRuns and getStrikeRate strings drive
     * getTopBatsman.
     */
    public static class MappedBatsman extends Batsman {
        private String batsmanName;

        public String getBatsmanName() {
            return batsmanName;
        }

        public void setBatsmanName(String batsmanName) {
            this.batsmanName = batsmanName;
        }
    }

    /**
     * Adds a display name to Scorecard.Bowler, whose getWickets and getEconomyrate strings drive
     * getTopBowler.
     */
    public static class MappedBowler extends Bowler {
        private String bowlerName;

        public String getBowlerName() {
            return bowlerName;
        }

        public void setBowlerName(String bowlerName) {
            this.bowlerName = bowlerName;
        }
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTeamAShortName() {
        return teamAShortName;
    }

    public void setTeamAShortName(String teamAShortName) {
        this.teamAShortName = teamAShortName;
    }

    public String getTeamBShortName() {
        return teamBShortName;
    }

    public void setTeamBShortName(String teamBShortName) {
        this.teamBShortName = teamBShortName;
    }

    public String getTeamAFullName() {
        return teamAFullName;
    }

    public void setTeamAFullName(String teamAFullName) {
        this.teamAFullName = teamAFullName;
    }

    public String getTeamBFullName() {
        return teamBFullName;
    }

    public void setTeamBFullName(String teamBFullName) {
        this.teamBFullName = teamBFullName;
    }

    public String getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(String teamAId) {
        this.teamAId = teamAId;
    }

    public String getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(String teamBId) {

        this.teamBId = teamBId;
    }

    public ArrayList<String> getTeamAScores() {
        return teamAScores;
    }

    public void setTeamAScores(ArrayList<String> teamAScore) {
        this.teamAScores = teamAScore;
    }

    public ArrayList<String> getTeamBScores() {
        return teamBScores;
    }

    public void setTeamBScores(ArrayList<String> teamBScore) {
        this.teamBScores = teamBScore;
    }

    public ArrayList<String> getTeamAOvers() {
        return teamAOvers;
    }

    public void setTeamAOvers(ArrayList<String> teamAOvers) {
        this.teamAOvers = teamAOvers;
    }

    public ArrayList<String> getTeamBOvers() {
        return teamBOvers;
    }

    public void setTeamBOvers(ArrayList<String> teamBOver) {
        this.teamBOvers = teamBOver;
    }

    public String getBattingTeamId() {
        return battingTeamId;
    }

    public void setBattingTeamId(String battingTeamId) {
        this.battingTeamId = battingTeamId;
    }

    public String getWinningTeamId() {
        return winningTeamId;
    }

    public void setWinningTeamId(String winningTeamId) {
        this.winningTeamId = winningTeamId;
    }

    public String getFirstBattingTeamId() {
        return firstBattingTeamId;
    }

    public void setFirstBattingTeamId(String firstBattingTeamId) {
        this.firstBattingTeamId = firstBattingTeamId;
    }

    public boolean isTestMatch() {
        return isTestMatch;
    }

    public void setTestMatch(boolean isTestMatch) {
        this.isTestMatch = isTestMatch;
    }

    public String getCurrentOver() {
        return currentOver;
    }

    public void setCurrentOver(String currentOver) {
        this.currentOver = currentOver;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public ArrayList<ThisOver> getCurrentOverInfo() {
        return currentOverInfo;
    }

    public void setCurrentOverInfo(ArrayList<ThisOver> currentOverInfo) {
        this.currentOverInfo = currentOverInfo;
    }

    public ArrayList<MappedBatsman> getBatsmanInfo() {
        return batsmanInfo;
    }

    public void setBatsmanInfo(ArrayList<MappedBatsman> batsmanArray) {
        this.batsmanInfo = batsmanArray;
    }

    public ArrayList<MappedBowler> getBowlerInfo() {
        return bowlerInfo;
    }

    public void setBowlerInfo(ArrayList<MappedBowler> bowlerArray) {
        this.bowlerInfo = bowlerArray;
    }

    /**
     * Returns a new list of the two batsmen with the most runs; batsmen on equal runs are ordered
     * by ascending strike rate. For example, runs "50", "50" and "30", with strike rates "120" and
     * "90" for the first two, yield [50 at 90, 50 at 120].
     */
    public ArrayList<MappedBatsman> getTopBatsman() {
        ArrayList<MappedBatsman> topBatsmanArray = new ArrayList<>();
        // A null list, or one with fewer than two entries, gives an empty result; the size check
        // already covers the isEmpty test.
        if (batsmanInfo != null && !batsmanInfo.isEmpty() && batsmanInfo.size() >= 2) {
            // Sorting a copy leaves batsmanInfo in its stored order.
            topBatsmanArray.addAll(batsmanInfo);
            Collections.sort(topBatsmanArray, new Comparator<MappedBatsman>() {
                @Override
                public int compare(MappedBatsman b1, MappedBatsman b2) {
                    int score1 = 0;
                    int score2 = 0;
                    // Runs that are null or not an integer count as 0, so such a batsman sorts
                    // with those on zero runs.
                    try {
                        score1 = Integer.parseInt(b1.getRuns());
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        score2 = Integer.parseInt(b2.getRuns());
                    } catch (NumberFormatException ignored) {
                    }

                    // Returning 1 when b1 has fewer runs puts it after b2, which gives descending
                    // runs.
                    if (score1 < score2) {
                        return 1;
                    }
                    if (score1 == score2) {
                        float stikrate1 = 0;
                        float stikrate2 = 0;
                        // Catching Exception also covers the NullPointerException that
                        // Float.valueOf throws on a null strike rate, which then counts as 0.
                        try {
                            stikrate1 = Float.valueOf(b1.getStrikeRate());
                        } catch (Exception ignored) {
                        }
                        try {
                            stikrate2 = Float.valueOf(b2.getStrikeRate());
                        } catch (Exception ignored) {
                        }
                        // A lower strike rate sorts first here, the reverse of the runs ordering.
                        if (stikrate1 < stikrate2) {
                            return -1;
                        } else if (stikrate1 == stikrate2) {
                            return 0;
                        } else if (stikrate1 > stikrate2) {
                            return 1;
                        }
                    } else if (score1 > score2) {
                        return -1;
                    }
                    // Reached when a strike rate parses to NaN, since every comparison above is
                    // then false; Collections.sort is stable, so entries judged equal keep their
                    // input order.
                    return 0;
                }
            });
            // The size test always holds inside this branch; the sublist is copied so the result
            // does not share storage with the sorted list.
            return topBatsmanArray.size() >= 2 ? new ArrayList<>(topBatsmanArray.subList(0, 2)) : new ArrayList<MappedBatsman>();
        }
        return topBatsmanArray;
    }

    /**
     * Mirrors getTopBatsman with wickets in place of runs and economy rate in place of strike
     * rate: most wickets first, with ties ordered by ascending economy rate. For example, wickets
     * "3", "3" and "2", with economy rates "6.5" and "4.0" for the first two, yield [3 at 4.0, 3
     * at 6.5].
     */
    public ArrayList<MappedBowler> getTopBowler() {
        ArrayList<MappedBowler> topBowler = new ArrayList<>();
        // Fewer than two bowlers, or a null list, yields an empty list rather than a single entry.
        if (bowlerInfo != null && !bowlerInfo.isEmpty() && bowlerInfo.size() >= 2) {
            topBowler.addAll(bowlerInfo);
            Collections.sort(topBowler, new Comparator<MappedBowler>() {
                @Override
                public int compare(MappedBowler b1, MappedBowler b2) {
                    int score1 = 0;
                    int score2 = 0;
                    try {
                        // Wickets that are null or non-numeric count as 0.
                        score1 = Integer.parseInt(b1.getWickets());
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        score2 = Integer.parseInt(b2.getWickets());
                    } catch (NumberFormatException ignored) {
                    }
                    if (score1 < score2) {
                        return 1;
                    }
                    if (score1 == score2) {
                        float ecorate1 = 0;
                        float ecorate2 = 0;
                        // Any parse failure, including a null economy rate, leaves the value at 0,
                        // which puts that bowler ahead of tied bowlers with a positive rate.
                        try {
                            ecorate1 = Float.valueOf(b1.getEconomyrate());
                        } catch (Exception ignored) {
                        }
                        try {
                            ecorate2 = Float.valueOf(b2.getEconomyrate());
                        } catch (Exception ignored) {
                        }
                        if (ecorate1 < ecorate2) {
                            return -1;
                        } else if (ecorate1 == ecorate2) {
                            return 0;
                        } else if (ecorate1 > ecorate2) {
                            return 1;
                        }
                    } else if (score1 > score2) {
                        return -1;
                    }
                    // Also reached when an economy rate is NaN.
                    return 0;
                }
            });
            // Copying the first two entries detaches the result from the sorted working list.
            return topBowler.size() >= 2 ? new ArrayList<>(topBowler.subList(0, 2)) : new ArrayList<MappedBowler>();
        }
        return topBowler;
    }

    public ArrayList<Boolean> getTeamADeclared() {
        return teamADeclared;
    }

    public void setTeamADeclared(ArrayList<Boolean> teamADeclared) {
        this.teamADeclared = teamADeclared;
    }

    public void setTeamBDeclared(ArrayList<Boolean> teamBDeclared) {
        this.teamBDeclared = teamBDeclared;
    }

    public ArrayList<Boolean> getTeamBDeclared() {
        return teamBDeclared;
    }
}
