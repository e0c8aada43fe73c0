/*
 * Decides whether a football match centre has usable data and whether its video tab shows, and
 * reports this through MCResponseCallback. requestForMatchCentreStatus stores the match fields and
 * loads the league and match-type conditions from config. It then either answers at once or
 * fetches a videos JSON and/or the match-centre JSON through HttpHandler, with this object as the
 * listener. onRequestComplete uses the JSON type tag to tell the replies apart, stores each in the
 * DataModel singleton and continues the chain. Because these asynchronous steps share the stored
 * fields, a request must start before any reply arrives.
 */
package com.lorvolia.starsports.handlers;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCObject;
import com.lorvolia.starsports.model.VideosObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

public class FootballMCHandler implements HttpResponseProvider {
	public static final String TAG = "FootballMCHandler";
	private String mMatchCentreUrl, mMatchType;
	private String mLeagueId, mMatchId, mSportsName;
	MCResponseCallback mCallBack;
	ConfigObject.MCCondition mMCCondition;
	private Boolean mByPassVideoCheck, mIsVideosAvailable;

	public FootballMCHandler(MCResponseCallback mCallBack, String sportName) {
		this.mCallBack = mCallBack;
		this.mSportsName = sportName;
	}

	public void requestForMatchCentreStatus(String mLeagueId, String mMatchId,
			String mMatchType, String mMatchCentreUrl, Boolean isVideosAvailable) {
		this.mLeagueId = mLeagueId;
		this.mMatchId = mMatchId;
		this.mMatchType = mMatchType;
		this.mMatchCentreUrl = mMatchCentreUrl;
		this.mIsVideosAvailable = isVideosAvailable;

		setMCConditions(mLeagueId, mMatchType);
		// With no matching league or match type these stay null, and the answer is unavailable
		// with the video tab hidden.
		if (mByPassVideoCheck == null || mMCCondition == null) {
			mCallBack.OnGetMatchCentreResponse(false, false, mSportsName);
			return;
		}

		// There are four cases, set by the bypass flag and checkVideos. Without bypass, the videos
		// JSON is fetched when required. With bypass, the caller's isVideosAvailable flag replaces
		// that fetch. For example, bypass true, checkVideos true and flag false gives unavailable
		// with the configured tab setting.
		if (!mByPassVideoCheck && mMCCondition.checkVideos) {
			HttpHandler.get(getMatchVideosUrl(), Constant.VIDEOS_JSON, this);
		} else if (!mByPassVideoCheck && !mMCCondition.checkVideos) {
			checkForMCConditions();
		} else if (mByPassVideoCheck && mMCCondition.checkVideos) {
			if (mIsVideosAvailable) {
				checkForMCConditions();
			} else {
				mCallBack.OnGetMatchCentreResponse(false,
						mMCCondition.showVideoTab, mSportsName);
			}
		} else if (mByPassVideoCheck && !mMCCondition.checkVideos) {
			checkForMCConditions();
		}
	}

	private void checkForMCConditions() {
		// A network call is made only when at least one content check is enabled. With none
		// enabled, the match centre counts as available without fetching.
		if (mMCCondition.checkCommentary || mMCCondition.checkPBP
				|| mMCCondition.checkBoxScore || mMCCondition.checkMatchStats) {
			HttpHandler.get(mMatchCentreUrl, Constant.FOOTBALL_MC_JSON, this);
		} else {
			mCallBack.OnGetMatchCentreResponse(true, mMCCondition.showVideoTab,
					mSportsName);
		}
	}

	private void checkForAvailableMCData() {

		try {
			Boolean isMCAvailable = true;
			// Only the first result, event type and event are read. A null or empty level throws,
			// and the catch below reports unavailable.
			FootballMCObject.Event eventObject = getFootballMCObject().apiResults[0].league.season.eventType[0].events[0];

			// Every enabled check must pass. For example, checkPBP on with an empty pbp array
			// gives false even if commentary is present.
			if (mMCCondition.checkCommentary
					&& (eventObject.commentary == null || eventObject.commentary.length <= 0)) {
				isMCAvailable = false;
			}
			if (mMCCondition.checkPBP
					&& (eventObject.pbp == null || eventObject.pbp.length <= 0)) {
				isMCAvailable = false;
			}
			if (mMCCondition.checkBoxScore
					&& (eventObject.boxscores == null || eventObject.boxscores.length <= 0)) {
				isMCAvailable = false;
			}
			if (mMCCondition.checkMatchStats && eventObject.eventStatus == null) {
				isMCAvailable = false;
			}

			mCallBack.OnGetMatchCentreResponse(isMCAvailable,
					mMCCondition.showVideoTab, mSportsName);

		} catch (Exception ex) {

			ex.printStackTrace();
			mCallBack.OnGetMatchCentreResponse(false, mMCCondition.showVideoTab,
					mSportsName);
		}
	}

	private void setMCConditions(String mLeagueID, String mMatchType) {
		ConfigObject.LeagueWiseMCCondition[] leagueMCArray = getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
		for (ConfigObject.LeagueWiseMCCondition mLeageObj : leagueMCArray) {

			// Matching is case-insensitive and neither loop breaks, so when several entries match,
			// the last league entry and the last match-type condition win.
			if (mLeageObj.leagueId.equalsIgnoreCase(mLeagueID)) {
				this.mByPassVideoCheck = mLeageObj.bypassVideoCheck;
				for (ConfigObject.MCCondition mConditionObj : mLeageObj.mcCondition) {
					if (mConditionObj.matchType.equalsIgnoreCase(mMatchType)) {
						mMCCondition = mConditionObj;
					}
				}
			}
		}
	}

	/**
	 * This will return a String by replacing the mLeagueId and mMatchId with
	 * values for requesting a videos json
	 * 
	 * @return {@link String} matchCentreUrl
	 */
	public String getMatchVideosUrl() {
		String videosUrl = getConfigObject().Config.data.footBall.matchCentreInfo.videosJsonUrl;
		// String.replace substitutes every literal occurrence of each placeholder.
		videosUrl = videosUrl.replace(Constant.TYPE_SERIES_ID,
				mLeagueId);
		videosUrl = videosUrl.replace(Constant.TYPE_MATCH_ID,
				mMatchId);

		return videosUrl;
	}

	private ConfigObject getConfigObject() {
		return Utils.getConfigObject();
	}

	private VideosObject getVideosObject() {
		return DataModel.getInstance().getVideosObject();
	}

	private FootballMCObject getFootballMCObject() {
		return DataModel.getInstance().getFootballMCObject();
	}

	@Override
	public void onRequestComplete(String response, String requesJsontType) {

		// A null response reports unavailable for either request.
		if (response == null) {
			mCallBack.OnGetMatchCentreResponse(false,
					mMCCondition.showVideoTab, mSportsName);
		} else if (requesJsontType.equals(Constant.VIDEOS_JSON)) {
			DataModel.getInstance().setVideosObject(response);
			// The videos JSON is read back from the DataModel after storing. At least one item
			// lets the content checks run; otherwise the chain stops at unavailable.
			if (getVideosObject()!=null&&getVideosObject().Videos.Data.Items.length > 0) {
				mIsVideosAvailable = true;
				checkForMCConditions();
			} else {
				mIsVideosAvailable = false;
				mCallBack.OnGetMatchCentreResponse(false,
						mMCCondition.showVideoTab, mSportsName);
			}
		} else if (requesJsontType.equals(Constant.FOOTBALL_MC_JSON)) {
			DataModel.getInstance().setFootballMCObject(response);
			checkForAvailableMCData();
		} else {
			mCallBack.OnGetMatchCentreResponse(false,
					mMCCondition.showVideoTab, mSportsName);
		}
	}

}
