// Stand-in for a missing class of the bundled video SDK (com.renrovo.entitlement.embedded): the
// entitlement settings section; off unless the configuration turns it on.
package com.renrovo.entitlement.embedded;

public class EmbeddedEntitlementSettings {
	public boolean enabled = false;
	public String entitlementSessionCredentials = "";
	public String processingUrlCallPath = "";
	public String heartBeatCallPath = "";
	public String closeVideoCallPath = "";
	public String heartbeatInterval = "00:05:00";
}
