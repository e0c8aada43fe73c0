// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.overlay): the
// overlay that inflates its layout bound to the shared AggregateViewModel.
package com.renrovo.timeline.overlay;

import android.content.Context;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.core.BoundOverlay;
import com.renrovo.timeline.viewmodels.AggregateViewModel;

public class OverlayThumbnails extends BoundOverlay {
	public OverlayThumbnails(OverlayThumbnailsConfig config, Context context, AggregateViewModel viewModel, IViewBinder viewBinder, int layoutId) {
		super(config, viewBinder, context, viewModel, layoutId);
	}
}
