// Stand-in for a missing type of the bundled video SDK (com.renrovo.entitlement.interfaces):
// the members EmbeddedEntitlementChecker implements.
package com.renrovo.entitlement.interfaces;

import com.renrovo.commons.interactive.VideoData;

public interface IEntitlementChecker {
	boolean open(VideoData videoData);
	void close();
	void reset();
}
