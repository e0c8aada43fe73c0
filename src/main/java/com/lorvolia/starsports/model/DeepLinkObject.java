/*
 * Serializable description of a deep-link target. The action chooses a video or article launch,
 * and the other fields carry the sport, stream type and ids needed to open it.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class DeepLinkObject implements Serializable {

	public enum Action {
		LAUNCH_VIDEO, LAUNCH_ARTICLE
	}

	public Action action;
	public String sportName;
	public Integer streamType;
	public String leagueCode;
	public String seriesId;
	public String tourId;
	public String videoId;
	public String articleId;
	public String matchId;
	public String seriesInstanceId;
	public String teamAId;
	public String teamBId;

}
