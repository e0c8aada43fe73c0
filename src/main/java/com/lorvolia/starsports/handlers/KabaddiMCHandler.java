/*
 * Decides kabaddi match-centre availability from a condition the caller supplies, where only the
 * video check applies. When checkVideos is off, the answer is available at once. Otherwise the
 * videos JSON is fetched and stored in the DataModel, and the match centre counts as available
 * only if it holds at least one item. Each outcome goes to the MCResponseCallback with the
 * condition's showVideoTab value.
 */
package com.lorvolia.starsports.handlers;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.utils.Constant;

public class KabaddiMCHandler implements HttpResponseProvider {
	public static final String TAG = "KabaddiMCHandler";
	private String mVideosUrl;
	private Boolean mShowVideoTab, mCheckVideos;
	MCResponseCallback mCallBack;
	ConfigObject.MCCondition mMCCondition;
	private String mSportsName;

	public KabaddiMCHandler(MCResponseCallback mCallBack, String sportName) {
		this.mCallBack = mCallBack;
		this.mSportsName = sportName;
	}

	public void requestForMatchCentreStatus(String mVideosUrl, ConfigObject.MCCondition mcCondition) {

		this.mVideosUrl = mVideosUrl;
		this.mCheckVideos = mcCondition.checkVideos;
		this.mShowVideoTab = mcCondition.showVideoTab;

		if (!mCheckVideos) {
			mCallBack.OnGetMatchCentreResponse(true, mShowVideoTab, mSportsName);
		} else {
			HttpHandler.get(mVideosUrl, Constant.VIDEOS_JSON, this);
		}
	}

	private void checkForMCStatus() {

		try {
			// A missing videos object or any null level throws and is caught, which gives
			// unavailable.
			if (DataModel.getInstance().getVideosObject().Videos.Data.Items.length > 0) {
				mCallBack.OnGetMatchCentreResponse(true, mShowVideoTab,
						mSportsName);
			} else {
				mCallBack.OnGetMatchCentreResponse(false, mShowVideoTab,
						mSportsName);
			}

		} catch (Exception ex) {
			mCallBack.OnGetMatchCentreResponse(false, mShowVideoTab,
					mSportsName);
		}
	}

	/**
	 * Reports unavailable without fetching. showVideoTab is whatever the last request stored, or
	 * null if no request has run.
	 */
	public void disableMatchCenter() {
		mCallBack.OnGetMatchCentreResponse(false, mShowVideoTab, mSportsName);
	}

	@Override
	public void onRequestComplete(String response, String requesJsontType) {

		if (response == null) {
			mCallBack.OnGetMatchCentreResponse(false, mShowVideoTab,
					mSportsName);
		} else if (requesJsontType.equals(Constant.VIDEOS_JSON)) {
			DataModel.getInstance().setVideosObject(response);
			checkForMCStatus();
		} else {
			mCallBack.OnGetMatchCentreResponse(false, mShowVideoTab,
					mSportsName);
		}
	}

}
