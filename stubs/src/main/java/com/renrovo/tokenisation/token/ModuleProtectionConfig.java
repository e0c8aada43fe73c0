// Stand-in for a missing class of the bundled video SDK (com.renrovo.tokenisation.token).
package com.renrovo.tokenisation.token;

public class ModuleProtectionConfig {
	public ModuleProtectionConfig() {
	}
}
