// Part of the stand-in for the bundled video SDK's player wiring (com.renrovo.playback): gives
// DivaPlayer the live behaviour for live assets (asset state 2) and the on-demand one otherwise.
package com.renrovo.playback;

import com.renrovo.commons.interactive.VideoData;
import com.renrovo.playback.behaviors.LiveDivaPlayerBehavior;
import com.renrovo.playback.behaviors.VodDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;

import org.joda.time.Instant;

public class DivaPlayerBehaviorSelector implements IDivaPlayerBehaviorSelector<Instant> {
	private final LiveDivaPlayerBehavior<Instant> live = new LiveDivaPlayerBehavior<Instant>(0);
	private final VodDivaPlayerBehavior<Instant> vod = new VodDivaPlayerBehavior<Instant>();

	@Override
	public IDivaPlayerBehavior<Instant> getBehavior(VideoData videoData) {
		if (videoData != null && videoData.assetState == 2) {
			live.setDvrType(videoData.dvrType);
			return live;
		}
		return vod;
	}
}
