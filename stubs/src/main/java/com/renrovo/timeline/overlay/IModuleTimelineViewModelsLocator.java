// Stand-in for a missing type of the bundled video SDK (com.renrovo.timeline.overlay).
package com.renrovo.timeline.overlay;

import com.renrovo.timeline.viewmodels.AggregateViewModel;

public interface IModuleTimelineViewModelsLocator {
	AggregateViewModel getViewModel();
}
