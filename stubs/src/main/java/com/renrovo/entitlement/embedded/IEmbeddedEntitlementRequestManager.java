// Stand-in for a missing type of the bundled video SDK (com.renrovo.entitlement.embedded).
package com.renrovo.entitlement.embedded;

import com.renrovo.commons.interactive.VideoData;

public interface IEmbeddedEntitlementRequestManager {
	EmbeddedEntitlementResult open(VideoData videoData, String sessionCredentials);
	EmbeddedEntitlementResult token(VideoData videoData, String sessionCredentials);
	EmbeddedEntitlementResult heartbeat(VideoData videoData, String sessionCredentials);
	EmbeddedEntitlementResult close(VideoData videoData, String sessionCredentials);
}
