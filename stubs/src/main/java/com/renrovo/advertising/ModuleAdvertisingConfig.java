// Stand-in for a missing class of the bundled video SDK (com.renrovo.advertising): the
// advertising module's layout ids.
package com.renrovo.advertising;

public class ModuleAdvertisingConfig {
	public final int layoutResId;
	public final int loadingTextResId;

	public ModuleAdvertisingConfig(int layoutResId, int loadingTextResId) {
		this.layoutResId = layoutResId;
		this.loadingTextResId = loadingTextResId;
	}
}
