// Stand-in for a missing class of the bundled video SDK (com.renrovo.entitlement.embedded).
package com.renrovo.entitlement.embedded;

public class ModuleEmbeddedEntitlementConfig {
	public ModuleEmbeddedEntitlementConfig() {
	}
}
