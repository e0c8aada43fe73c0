/*
 * Receives the three display flags decided for one match row, together with that row's view holder
 * and list index.
 */
package com.lorvolia.starsports.handlers;

import com.lorvolia.starsports.adapters.KabaddiMatchesStickyListAdapter;

public interface KabaddiMatchStatusCallback {

	/**
	 * Callback defined to get match status response. 
	 */
	 void OnGetMatchStatusResponse(Boolean showMatchCard, Boolean showWatchNowTab, Boolean showScoreCard, KabaddiMatchesStickyListAdapter.MatchViewHolder mMatchViewHolder,int mCurrentIndex);
}
