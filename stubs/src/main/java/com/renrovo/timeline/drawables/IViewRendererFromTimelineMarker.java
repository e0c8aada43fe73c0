// Stand-in for a missing type of the bundled video SDK (com.renrovo.timeline.drawables).
package com.renrovo.timeline.drawables;

import android.view.View;

import com.renrovo.timeline.models.TimelineMarker;

public interface IViewRendererFromTimelineMarker {
	View createView(View item, TimelineMarker marker);
}
