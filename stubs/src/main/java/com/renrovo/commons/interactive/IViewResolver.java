// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrovo.commons.common.ILogger;

/** Creates the view for a layout tag name, or null to leave it to the others. */
public interface IViewResolver {
	void setLogger(ILogger logger);
	View createView(String name, Context context, AttributeSet attrs);
}
