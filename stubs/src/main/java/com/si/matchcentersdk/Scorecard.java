// Stands in for the missing Scorecard class (and its nested classes) of the bundled match-centre
// SDK (com.si.matchcentersdk); written from its callers (DataSingleton, MatchCenterSDK,
// MappedScorecard, the app's LiveCardDataMapper), with only the members they use.
package com.si.matchcentersdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One match as DataSingleton parses it: match detail, innings, teams keyed by team id, nuggets.
 */
public class Scorecard {

	private MatchDetail matchDetail;
	private ArrayList<Inning> innings;
	private HashMap<String, Team> teams;
	private ArrayList<String> nuggets;

	public MatchDetail getMatchDetail() {
		return matchDetail;
	}

	public void setMatchDetail(MatchDetail matchDetail) {
		this.matchDetail = matchDetail;
	}

	public ArrayList<Inning> getInnings() {
		return innings;
	}

	public void setInnings(ArrayList<Inning> innings) {
		this.innings = innings;
	}

	public HashMap<String, Team> getTeams() {
		return teams;
	}

	public void setTeams(HashMap<String, Team> teams) {
		this.teams = teams;
	}

	public void setNuggets(ArrayList<String> nuggets) {
		this.nuggets = nuggets;
	}

	public static class MatchDetail {
		private String TeamHome;
		private String TeamAway;
		private String Result;
		private String Weather;
		private String TossWonBy;
		private String Status;
		private String PlayerMatch;
		private String PlayerSeries;
		private String Winningteam;
		private String WinMargin;
		private String Equation;
		private String Prematch;
		private String Day;
		private String LiveCoverage;
		private String MatchId;
		private String MatchCode;
		private String MatchNumber;
		private String MatchType;
		private String MatchDate;
		private String MatchTime;
		private String MatchOffset;
		private String SeriesId;
		private String SeriesName;
		private String SeriesStatus;
		private String SeriesTour;
		private String VenueId;
		private String VenueName;
		private String Umpires;
		private String Referee;

		public String getTeamHome() {
			return TeamHome;
		}

		public void setTeamHome(String teamHome) {
			TeamHome = teamHome;
		}

		public String getTeamAway() {
			return TeamAway;
		}

		public void setTeamAway(String teamAway) {
			TeamAway = teamAway;
		}

		public String getResult() {
			return Result;
		}

		public void setResult(String result) {
			Result = result;
		}

		public String getWeather() {
			return Weather;
		}

		public void setWeather(String weather) {
			Weather = weather;
		}

		public String getTossWonBy() {
			return TossWonBy;
		}

		public void setTossWonBy(String tossWonBy) {
			TossWonBy = tossWonBy;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public String getPlayerMatch() {
			return PlayerMatch;
		}

		public void setPlayerMatch(String playerMatch) {
			PlayerMatch = playerMatch;
		}

		public void setPlayerSeries(String playerSeries) {
			PlayerSeries = playerSeries;
		}

		public String getWinningteam() {
			return Winningteam;
		}

		public void setWinningteam(String winningteam) {
			Winningteam = winningteam;
		}

		public void setWinMargin(String winMargin) {
			WinMargin = winMargin;
		}

		public String getEquation() {
			return Equation;
		}

		public void setEquation(String equation) {
			Equation = equation;
		}

		public String getPrematch() {
			return Prematch;
		}

		public void setPrematch(String prematch) {
			Prematch = prematch;
		}

		public String getDay() {
			return Day;
		}

		public void setDay(String day) {
			Day = day;
		}

		public String getLiveCoverage() {
			return LiveCoverage;
		}

		public void setLiveCoverage(String liveCoverage) {
			LiveCoverage = liveCoverage;
		}

		public String getMatchId() {
			return MatchId;
		}

		public void setMatchId(String matchId) {
			MatchId = matchId;
		}

		public String getMatchCode() {
			return MatchCode;
		}

		public void setMatchCode(String matchCode) {
			MatchCode = matchCode;
		}

		public String getMatchNumber() {
			return MatchNumber;
		}

		public void setMatchNumber(String matchNumber) {
			MatchNumber = matchNumber;
		}

		public String getMatchType() {
			return MatchType;
		}

		public void setMatchType(String matchType) {
			MatchType = matchType;
		}

		public String getMatchDate() {
			return MatchDate;
		}

		public void setMatchDate(String matchDate) {
			MatchDate = matchDate;
		}

		public String getMatchTime() {
			return MatchTime;
		}

		public void setMatchTime(String matchTime) {
			MatchTime = matchTime;
		}

		public String getMatchOffset() {
			return MatchOffset;
		}

		public void setMatchOffset(String matchOffset) {
			MatchOffset = matchOffset;
		}

		public String getSeriesId() {
			return SeriesId;
		}

		public void setSeriesId(String seriesId) {
			SeriesId = seriesId;
		}

		public String getSeriesName() {
			return SeriesName;
		}

		public void setSeriesName(String seriesName) {
			SeriesName = seriesName;
		}

		public void setSeriesStatus(String seriesStatus) {
			SeriesStatus = seriesStatus;
		}

		public String getSeriesTour() {
			return SeriesTour;
		}

		public void setSeriesTour(String seriesTour) {
			SeriesTour = seriesTour;
		}

		public String getVenueId() {
			return VenueId;
		}

		public void setVenueId(String venueId) {
			VenueId = venueId;
		}

		public String getVenueName() {
			return VenueName;
		}

		public void setVenueName(String venueName) {
			VenueName = venueName;
		}

		public String getUmpires() {
			return Umpires;
		}

		public void setUmpires(String umpires) {
			Umpires = umpires;
		}

		public String getReferee() {
			return Referee;
		}

		public void setReferee(String referee) {
			Referee = referee;
		}
	}

	public static class Inning {
		private String Number;
		private String Battingteam;
		private String Total;
		private String Wickets;
		private String Overs;
		private String Runrate;
		private String Byes;
		private String Legbyes;
		private String Wides;
		private String Noballs;
		private String Penalty;
		private boolean isDeclared;
		private ArrayList<Batsman> batsmanArray;
		private ArrayList<Bowler> bowlerArray;
		private CurrentPartnerShip currentPartnerShip;
		private PowerPlay powerplay;
		private ArrayList<FallOfWicket> fallOfWickets;
		private Commentary shortCommentary;

		public String getNumber() {
			return Number;
		}

		public void setNumber(String number) {
			Number = number;
		}

		public String getBattingteam() {
			return Battingteam;
		}

		public void setBattingteam(String battingteam) {
			Battingteam = battingteam;
		}

		public String getTotal() {
			return Total;
		}

		public void setTotal(String total) {
			Total = total;
		}

		public String getWickets() {
			return Wickets;
		}

		public void setWickets(String wickets) {
			Wickets = wickets;
		}

		public String getOvers() {
			return Overs;
		}

		public void setOvers(String overs) {
			Overs = overs;
		}

		public String getRunrate() {
			return Runrate;
		}

		public void setRunrate(String runrate) {
			Runrate = runrate;
		}

		public String getByes() {
			return Byes;
		}

		public void setByes(String byes) {
			Byes = byes;
		}

		public String getLegbyes() {
			return Legbyes;
		}

		public void setLegbyes(String legbyes) {
			Legbyes = legbyes;
		}

		public String getWides() {
			return Wides;
		}

		public void setWides(String wides) {
			Wides = wides;
		}

		public String getNoballs() {
			return Noballs;
		}

		public void setNoballs(String noballs) {
			Noballs = noballs;
		}

		public String getPenalty() {
			return Penalty;
		}

		public void setPenalty(String penalty) {
			Penalty = penalty;
		}

		public boolean isDeclared() {
			return isDeclared;
		}

		public void setDeclared(boolean isDeclared) {
			this.isDeclared = isDeclared;
		}

		public ArrayList<Batsman> getBatsmanArray() {
			return batsmanArray;
		}

		public void setBatsmanArray(ArrayList<Batsman> batsmanArray) {
			this.batsmanArray = batsmanArray;
		}

		public ArrayList<Bowler> getBowlerArray() {
			return bowlerArray;
		}

		public void setBowlerArray(ArrayList<Bowler> bowlerArray) {
			this.bowlerArray = bowlerArray;
		}

		public CurrentPartnerShip getCurrentPartnerShip() {
			return currentPartnerShip;
		}

		public void setCurrentPartnerShip(CurrentPartnerShip currentPartnerShip) {
			this.currentPartnerShip = currentPartnerShip;
		}

		public PowerPlay getPowerplay() {
			return powerplay;
		}

		public void setPowerplay(PowerPlay powerplay) {
			this.powerplay = powerplay;
		}

		public ArrayList<FallOfWicket> getFallOfWickets() {
			return fallOfWickets;
		}

		public void setFallOfWickets(ArrayList<FallOfWicket> fallOfWickets) {
			this.fallOfWickets = fallOfWickets;
		}

		public Commentary getShortCommentary() {
			return shortCommentary;
		}

		public void setShortCommentary(Commentary shortCommentary) {
			this.shortCommentary = shortCommentary;
		}
	}

	public static class Batsman {
		private String Batsman;
		private String Runs;
		private String Balls;
		private String Fours;
		private String Sixes;
		private String Dots;
		private String StrikeRate;
		private String Dismissal;
		private String HowOut;
		private String Bowler;
		private String Fielder;
		// MatchCenterSDK reads these two fields directly.
		boolean Isonstrike;
		boolean isBatting;
		private boolean isKeeper;
		private boolean isCaptain;

		public String getBatsman() {
			return Batsman;
		}

		public void setBatsman(String batsman) {
			Batsman = batsman;
		}

		public String getRuns() {
			return Runs;
		}

		public void setRuns(String runs) {
			Runs = runs;
		}

		public String getBalls() {
			return Balls;
		}

		public void setBalls(String balls) {
			Balls = balls;
		}

		public String getFours() {
			return Fours;
		}

		public void setFours(String fours) {
			Fours = fours;
		}

		public String getSixes() {
			return Sixes;
		}

		public void setSixes(String sixes) {
			Sixes = sixes;
		}

		public String getDots() {
			return Dots;
		}

		public void setDots(String dots) {
			Dots = dots;
		}

		public String getStrikeRate() {
			return StrikeRate;
		}

		public void setStrikeRate(String strikeRate) {
			StrikeRate = strikeRate;
		}

		public String getDismissal() {
			return Dismissal;
		}

		public void setDismissal(String dismissal) {
			Dismissal = dismissal;
		}

		public String getHowOut() {
			return HowOut;
		}

		public void setHowOut(String howOut) {
			HowOut = howOut;
		}

		public String getBowler() {
			return Bowler;
		}

		public void setBowler(String bowler) {
			Bowler = bowler;
		}

		public String getFielder() {
			return Fielder;
		}

		public void setFielder(String fielder) {
			Fielder = fielder;
		}

		public boolean isIsonstrike() {
			return Isonstrike;
		}

		public void setIsonstrike(boolean isonstrike) {
			Isonstrike = isonstrike;
		}

		public boolean isBatting() {
			return isBatting;
		}

		public void setBatting(boolean isBatting) {
			this.isBatting = isBatting;
		}

		public void setKeeper(boolean isKeeper) {
			this.isKeeper = isKeeper;
		}

		public void setCaptain(boolean isCaptain) {
			this.isCaptain = isCaptain;
		}
	}

	public static class Bowler {
		private String Bowler;
		private String Overs;
		private String Maidens;
		private String Runs;
		private String Wickets;
		private String Economyrate;
		private String Noballs;
		private String Wides;
		private String Dots;
		private boolean isBowlingTandem;
		private boolean isBowlingNow;
		// Null when the feed has no ThisOver array for this bowler.
		private ArrayList<ThisOver> thisOverArray;
		// MatchCenterSDK reads this field directly.
		boolean isCaptain;

		public String getBowler() {
			return Bowler;
		}

		public void setBowler(String bowler) {
			Bowler = bowler;
		}

		public String getOvers() {
			return Overs;
		}

		public void setOvers(String overs) {
			Overs = overs;
		}

		public String getMaidens() {
			return Maidens;
		}

		public void setMaidens(String maidens) {
			Maidens = maidens;
		}

		public String getRuns() {
			return Runs;
		}

		public void setRuns(String runs) {
			Runs = runs;
		}

		public String getWickets() {
			return Wickets;
		}

		public void setWickets(String wickets) {
			Wickets = wickets;
		}

		public String getEconomyrate() {
			return Economyrate;
		}

		public void setEconomyrate(String economyrate) {
			Economyrate = economyrate;
		}

		public String getNoballs() {
			return Noballs;
		}

		public void setNoballs(String noballs) {
			Noballs = noballs;
		}

		public String getWides() {
			return Wides;
		}

		public void setWides(String wides) {
			Wides = wides;
		}

		public String getDots() {
			return Dots;
		}

		public void setDots(String dots) {
			Dots = dots;
		}

		public boolean isBowlingTandem() {
			return isBowlingTandem;
		}

		public void setBowlingTandem(boolean isBowlingTandem) {
			this.isBowlingTandem = isBowlingTandem;
		}

		public boolean isBowlingNow() {
			return isBowlingNow;
		}

		public void setBowlingNow(boolean isBowlingNow) {
			this.isBowlingNow = isBowlingNow;
		}

		public ArrayList<ThisOver> getThisOverArray() {
			return thisOverArray;
		}

		public void setThisOverArray(ArrayList<ThisOver> thisOverArray) {
			this.thisOverArray = thisOverArray;
		}

		public void setCaptain(boolean isCaptain) {
			this.isCaptain = isCaptain;
		}
	}

	/** One ball of the current over: B the ball's outcome, T its type. */
	public static class ThisOver {
		private String B;
		private String T;

		public String getB() {
			return B;
		}

		public void setB(String b) {
			B = b;
		}

		public String getT() {
			return T;
		}

		public void setT(String t) {
			T = t;
		}
	}

	public static class CurrentPartnerShip {
		private String Balls;
		private String Runs;
		private String Batsman1_id;
		private String Batsman1_balls;
		private String Batsman1_runs;
		private String Batsman2_id;
		private String Batsman2_balls;
		private String Batsman2_runs;

		public String getBalls() {
			return Balls;
		}

		public void setBalls(String balls) {
			Balls = balls;
		}

		public String getRuns() {
			return Runs;
		}

		public void setRuns(String runs) {
			Runs = runs;
		}

		public void setBatsman1_id(String batsman1_id) {
			Batsman1_id = batsman1_id;
		}

		public void setBatsman1_balls(String batsman1_balls) {
			Batsman1_balls = batsman1_balls;
		}

		public void setBatsman1_runs(String batsman1_runs) {
			Batsman1_runs = batsman1_runs;
		}

		public void setBatsman2_id(String batsman2_id) {
			Batsman2_id = batsman2_id;
		}

		public void setBatsman2_balls(String batsman2_balls) {
			Batsman2_balls = batsman2_balls;
		}

		public void setBatsman2_runs(String batsman2_runs) {
			Batsman2_runs = batsman2_runs;
		}
	}

	public static class PowerPlay {
		private String Pp1;
		private String Pp2;

		public String getPp1() {
			return Pp1;
		}

		public void setPp1(String pp1) {
			Pp1 = pp1;
		}

		public String getPp2() {
			return Pp2;
		}

		public void setPp2(String pp2) {
			Pp2 = pp2;
		}
	}

	public static class FallOfWicket {
		private String Batsman;
		private String Score;
		private String Overs;

		public String getBatsman() {
			return Batsman;
		}

		public void setBatsman(String batsman) {
			Batsman = batsman;
		}

		public String getScore() {
			return Score;
		}

		public void setScore(String score) {
			Score = score;
		}

		public String getOvers() {
			return Overs;
		}

		public void setOvers(String overs) {
			Overs = overs;
		}
	}

	public static class Team {
		private String NameFull;
		private String NameShort;
		// Keyed by player id.
		private HashMap<String, TeamPlayer> playerMap;

		public String getNameFull() {
			return NameFull;
		}

		public void setNameFull(String nameFull) {
			NameFull = nameFull;
		}

		public String getNameShort() {
			return NameShort;
		}

		public void setNameShort(String nameShort) {
			NameShort = nameShort;
		}

		public HashMap<String, TeamPlayer> getPlayerMap() {
			return playerMap;
		}

		public void setPlayerMap(HashMap<String, TeamPlayer> playerMap) {
			this.playerMap = playerMap;
		}
	}

	public static class TeamPlayer {
		// DataSingleton never sets the position, so it stays 0.
		private int Position;
		private String NameFull;
		// MatchCenterSDK reads these two fields directly.
		boolean isKeeper;
		boolean isCaptain;
		private PlayerBatting batting;
		private PlayerBowling bowling;

		public int getPosition() {
			return Position;
		}

		public String getNameFull() {
			return NameFull;
		}

		public void setNameFull(String nameFull) {
			NameFull = nameFull;
		}

		public boolean isKeeper() {
			return isKeeper;
		}

		public void setKeeper(boolean isKeeper) {
			this.isKeeper = isKeeper;
		}

		public boolean isCaptain() {
			return isCaptain;
		}

		public void setCaptain(boolean isCaptain) {
			this.isCaptain = isCaptain;
		}

		public PlayerBatting getBatting() {
			return batting;
		}

		public void setBatting(PlayerBatting batting) {
			this.batting = batting;
		}

		public void setBowling(PlayerBowling bowling) {
			this.bowling = bowling;
		}
	}

	public static class PlayerBatting {
		private String Style;
		private String Average;
		private String StrikeRate;
		private String Runs;

		public String getStyle() {
			return Style;
		}

		public void setStyle(String style) {
			Style = style;
		}

		public String getAverage() {
			return Average;
		}

		public void setAverage(String average) {
			Average = average;
		}

		public String getStrikeRate() {
			return StrikeRate;
		}

		public void setStrikeRate(String strikeRate) {
			StrikeRate = strikeRate;
		}

		public String getRuns() {
			return Runs;
		}

		public void setRuns(String runs) {
			Runs = runs;
		}
	}

	public static class PlayerBowling {
		private String Style;
		private String Average;
		private String EconomyRate;
		private String Wkts;

		public void setStyle(String style) {
			Style = style;
		}

		public void setAverage(String average) {
			Average = average;
		}

		public void setEconomyRate(String economyRate) {
			EconomyRate = economyRate;
		}

		public void setWkts(String wkts) {
			Wkts = wkts;
		}
	}
}
