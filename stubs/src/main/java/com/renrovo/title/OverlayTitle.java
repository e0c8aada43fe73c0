// Stand-in for a missing class of the bundled video SDK (com.renrovo.title): the overlay that inflates its
// layout bound to the shared TitleViewModel.
package com.renrovo.title;

import android.content.Context;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.core.BoundOverlay;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.title.viewmodels.TitleViewModel;

public class OverlayTitle extends BoundOverlay {
	public OverlayTitle(OverlayConfigBase config, IViewBinder viewBinder, Context context, TitleViewModel viewModel, int layoutId) {
		super(config, viewBinder, context, viewModel, layoutId);
	}
}
