/*
 * Chooses which of three views a kabaddi match row shows: match card, watch-now tab or score card.
 * The constructor captures the row's status id, live-feed URL and view holder.
 * requestForMatchStatus decides from the status id, possibly after fetching a watch-now video
 * JSON. The result returns with the holder and index so the caller can update the right row.
 */
package com.lorvolia.starsports.handlers;

import com.lorvolia.starsports.adapters.KabaddiMatchesStickyListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.utils.Constant;

public class KabaddiMatchStatusHandler implements HttpResponseProvider {
	public static final String TAG = "KabaddiMatchStatusHandler";
	private String mLiveJsonUrl;
	private Boolean mCheckLive;
	private Integer mMatchStatusId;
	KabaddiMatchStatusCallback mCallBack;
	private KabaddiMatchesStickyListAdapter.MatchViewHolder mMatchViewHolder;
	private int mCurrentIndex;

	public KabaddiMatchStatusHandler(KabaddiMatchStatusCallback mCallBack,
			String mLiveJsonUrl, Integer mMatchStatusId, Boolean mCheckLive,
			KabaddiMatchesStickyListAdapter.MatchViewHolder matchViewHolder,int mCurrentIndex) {
		this.mCallBack = mCallBack;
		this.mLiveJsonUrl = mLiveJsonUrl;
		this.mMatchStatusId = mMatchStatusId;
		this.mCheckLive = mCheckLive;
		this.mMatchViewHolder=matchViewHolder;
		this.mCurrentIndex = mCurrentIndex;
	}

	public void requestForMatchStatus() {

		// Precedence groups this as (2 to 4) or 6 and above. For example, 3 or 7 show watch now
		// straight away, while 1 and 5 fall through.
		if (mMatchStatusId >= 2 && mMatchStatusId <= 4 || mMatchStatusId >= 6) {
			mCallBack.OnGetMatchStatusResponse(false, true, false,mMatchViewHolder,mCurrentIndex);
		} else if (!mCheckLive) {
			checkForMatchStatus();
		} else {
			HttpHandler.get(mLiveJsonUrl, Constant.WATCH_NOW_VIDEO_JSON, this);
		}
	}

	private void checkForLiveFeed() {

		try {
			// A live feed with items shows watch now. No items, or any failure reading the stored
			// object, falls back to the status id.
			if (DataModel.getInstance().getWatchNowVideoObject().Section[0].Items.length > 0) {
				mCallBack.OnGetMatchStatusResponse(false, true, false,mMatchViewHolder,mCurrentIndex);
			} else {
				checkForMatchStatus();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			checkForMatchStatus();
		}
	}

	private void checkForMatchStatus() {

		// Only ids 1 and 5 trigger the callback here: 1 shows the match card and 5 the score card.
		if (mMatchStatusId == 1) {
			mCallBack.OnGetMatchStatusResponse(true, false, false,mMatchViewHolder,mCurrentIndex);
		} else if (mMatchStatusId == 5) {
			mCallBack.OnGetMatchStatusResponse(false, false, true,mMatchViewHolder,mCurrentIndex);
		}

	}

	@Override
	public void onRequestComplete(String response, String requesJsontType) {

		if (response == null) {
			checkForMatchStatus();
		}

		else if (requesJsontType.equals(Constant.WATCH_NOW_VIDEO_JSON)) {
			DataModel.getInstance().setWatchNowVideoObject(response);
			checkForLiveFeed();
		} else {
			checkForMatchStatus();
		}
	}
}
