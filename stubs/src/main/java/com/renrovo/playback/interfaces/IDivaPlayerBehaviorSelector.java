// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces).
package com.renrovo.playback.interfaces;

import com.renrovo.commons.interactive.VideoData;

public interface IDivaPlayerBehaviorSelector<P> {
	IDivaPlayerBehavior<P> getBehavior(VideoData videoData);
}
