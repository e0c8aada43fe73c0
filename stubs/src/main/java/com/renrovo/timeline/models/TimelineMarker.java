// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.models): a marker
// on the timeline bar: where it sits (0..1), its image, and, for markers drawn as views, the
// renderer that builds the view.
package com.renrovo.timeline.models;

import com.renrovo.timeline.drawables.IViewRendererFromTimelineMarker;

public class TimelineMarker {
	private final float position;
	private final int imageResource;
	private final String startGameTime;
	private final IViewRendererFromTimelineMarker classCreator;

	public TimelineMarker(float position, int imageResource, String startGameTime, IViewRendererFromTimelineMarker classCreator) {
		this.position = position;
		this.imageResource = imageResource;
		this.startGameTime = startGameTime;
		this.classCreator = classCreator;
	}

	public float getPosition() { return position; }
	public int getImageResource() { return imageResource; }
	public String getStartGameTime() { return startGameTime; }
	public IViewRendererFromTimelineMarker getClassCreator() { return classCreator; }

	/** Markers with a renderer are drawn from a view, the others from their image. */
	public boolean isView() { return classCreator != null; }
}
