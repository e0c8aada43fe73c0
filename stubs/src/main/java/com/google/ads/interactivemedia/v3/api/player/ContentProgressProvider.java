// Stand-in for a Google IMA SDK player type (not served by any registry): the signatures
// com.renrovo.diva.googleIMA.VideoPlayer uses.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
	VideoProgressUpdate getContentProgress();
}
