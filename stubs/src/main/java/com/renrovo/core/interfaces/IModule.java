// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.reactive.IDisposable;

/** A feature module: preInit, then init, then initUI once the data is approved. */
public interface IModule extends IDisposable {
	void preInit();
	void init();
	void initUI();
}
