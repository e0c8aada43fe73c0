/*
 * Serializable bundle of what a football match launch needs: match, team ids and names, league,
 * stream type, series instance and an ad flag.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class FootballMCLauncherObject implements Serializable {
	public String matchId;
	public String teamAId;
	public String teamBId;
	public String teamAName;
	public String teamBName;
	public String leagueCode;
	public String leagueId;
	public Integer streamType;
	public String seriesInstanceId;
	public boolean showAd;
}
