package com.lorvolia.starsports.handlers;

/**
 * Signals that filtering of completed matches has finished.
 */
public interface MatchesFilterCallback {

	/**
	 * Callback method defined to get notified when match data
	 * filtering(filtering of completed matches) is completed
	 */

	void onFilterMatchesList();
}
