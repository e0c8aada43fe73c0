// Stand-in for a Google IMA SDK player type (not served by any registry): the signatures
// com.renrovo.diva.googleIMA.VideoPlayer overrides.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
	void loadAd(String url);
	void playAd();
	void pauseAd();
	void stopAd();
	void resumeAd();
	void addCallback(VideoAdPlayerCallback callback);
	void removeCallback(VideoAdPlayerCallback callback);
	VideoProgressUpdate getAdProgress();

	interface VideoAdPlayerCallback {
		void onPlay();
		void onPause();
		void onResume();
		void onEnded();
		void onError();
	}
}
