// Stand-in for a missing class of the bundled video SDK (com.renrovo.entitlement.embedded): the
// answer of one entitlement request.
package com.renrovo.entitlement.embedded;

import com.renrovo.failure.Failure;

public class EmbeddedEntitlementResult {
	public final boolean status;
	public final String protectedVideoSource;
	public final int modifyHeartbeatMillis;
	public final Failure failure;

	private EmbeddedEntitlementResult(boolean status, String protectedVideoSource, int modifyHeartbeatMillis, Failure failure) {
		this.status = status;
		this.protectedVideoSource = protectedVideoSource;
		this.modifyHeartbeatMillis = modifyHeartbeatMillis;
		this.failure = failure;
	}

	public static EmbeddedEntitlementResult Success(String protectedVideoSource, int modifyHeartbeatMillis) {
		return new EmbeddedEntitlementResult(true, protectedVideoSource, modifyHeartbeatMillis, null);
	}

	public static EmbeddedEntitlementResult Failed(Failure failure) {
		return new EmbeddedEntitlementResult(false, "", 0, failure);
	}
}
