/*
 * Bridges push match-centre updates for one match into the app. The constructor starts a
 * MatchCenterSDK for the match id with the listener below. It also builds one scorecard intent and
 * one commentary intent, each carrying the match id. When the SDK delivers data and the push
 * feature is enabled, the listener stores it in the DataModel under the match id and broadcasts
 * the matching intent so receivers can reload.
 */
package com.lorvolia.starsports.handlers;

import android.content.Context;
import android.content.Intent;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.PushCommentaryObject;
import com.lorvolia.starsports.model.PushScoreCardObject;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;
import com.si.matchcentersdk.Commentary;
import com.si.matchcentersdk.MappedScorecard;
import com.si.matchcentersdk.MatchCenterSDK;
import com.si.matchcentersdk.Scorecard;

import java.util.ArrayList;

public class PushSDKHandler {
	public static final String TAG = "PushSDKHandler";

	private MatchCenterSDK mMatchCenterSDK;
	private String mMatchId;
	private Context mContext;

	public static final String BROADCAST_SCORECARD_ACTION = "Refresh Push Scorecard Data";
	public static final String BROADCAST_COMMENTARY_ACTION = "Refresh Push Commentary Data";

	private Intent mScoreCardIntent;
	private Intent mCommentaryIntent;

	public PushSDKHandler(String matchID, Context mContext) {
		mMatchCenterSDK = new MatchCenterSDK(matchID, 20000,
				matchCenterEventListener);
		this.mMatchId = matchID;
		this.mContext = mContext;

		mScoreCardIntent = new Intent(BROADCAST_SCORECARD_ACTION);
		mCommentaryIntent = new Intent(BROADCAST_COMMENTARY_ACTION);
		mScoreCardIntent.putExtra(Constant.TYPE_MATCH_ID, mMatchId);
		mCommentaryIntent.putExtra(Constant.TYPE_MATCH_ID, mMatchId);

	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when it is passed to the SDK.
	 */
	private MatchCenterSDK.MatchCenterEventListener matchCenterEventListener = new MatchCenterSDK.MatchCenterEventListener() {

		@Override
		public void commentaryDataAvailable(ArrayList<Commentary> commentary) {
			if (Utils.isPushSDKEnabled()) {
				DataModel.getInstance().setPushCommentaryObject(
						mMatchId,
						new PushCommentaryObject(commentary));
				mContext.sendBroadcast(mCommentaryIntent);
			}
		}

		@Override
		public void scorecardDataAvailable(Scorecard scorecard,
				MappedScorecard mappedScorecard) {
			if (Utils.isPushSDKEnabled()) {
				DataModel.getInstance().setPushScoreCardObject(
						mMatchId,
						new PushScoreCardObject(mappedScorecard, scorecard));
				mContext.sendBroadcast(mScoreCardIntent);
			}
		}
	};

	/**
	 * The SDK receives number plus one, so index 0 requests inning 1.
	 */
	public void setSelectedInning(int number){
		mMatchCenterSDK.getDataForInning(number+1);
	}

}
