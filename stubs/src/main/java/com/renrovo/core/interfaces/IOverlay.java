// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import android.view.View;

import com.renrovo.commons.common.ILoggable;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.core.OverlayConfigBase;

/** A panel shown over the video. */
public interface IOverlay extends ILoggable, IDisposable {
	void init();
	View createView();
	void destroyView(View view);
	OverlayConfigBase getConfig();
}
