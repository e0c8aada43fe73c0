// Stand-in for a missing class of the bundled video SDK (com.renrovo.playbyplay.overlay): the overlay that inflates its
// layout bound to the shared PlayByPlayViewModel.
package com.renrovo.playbyplay.overlay;

import android.content.Context;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.core.BoundOverlay;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.playbyplay.viewmodels.PlayByPlayViewModel;

public class OverlayPlayByPlay extends BoundOverlay {
	public OverlayPlayByPlay(OverlayConfigBase config, IViewBinder viewBinder, Context context, PlayByPlayViewModel viewModel, int layoutId) {
		super(config, viewBinder, context, viewModel, layoutId);
	}
}
