// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.menu): the menu
// overlay, the menu layout bound to its MenuViewModel.
package com.renrovo.overlay.menu;

import android.content.Context;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.core.BoundOverlay;

public class OverlayMenu extends BoundOverlay {
	public OverlayMenu(OverlayMenuConfig config, IViewBinder viewBinder, Context context, MenuViewModel viewModel) {
		super(config, viewBinder, context, viewModel, config.getLayoutResId(), true);
	}
}
