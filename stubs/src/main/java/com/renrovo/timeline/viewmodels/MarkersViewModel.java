// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.viewmodels): one row
// of timeline markers.
package com.renrovo.timeline.viewmodels;

import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.timeline.models.TimelineMarker;

import java.util.ArrayList;
import java.util.List;

public class MarkersViewModel extends ViewModel {
	private List<TimelineMarker> markers = new ArrayList<TimelineMarker>();

	public List<TimelineMarker> getMarkers() {
		return markers;
	}

	public void setMarkers(List<TimelineMarker> markers) {
		this.markers = markers;
		raisePropertyChanged("Markers");
	}
}
