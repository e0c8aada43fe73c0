package com.lorvolia.starsports.handlers;

/**
 * Reports whether the match centre has data and whether its video tab should be shown.
 */
public interface MCResponseCallback {

	/**
	 * Callback defined to get match Centre response. 
	 */
	 void OnGetMatchCentreResponse(Boolean matchDataAvailable, Boolean showVideoTab, String sportName);
}
