// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.menu): the menu
// overlay, the menu layout bound to its MenuViewModel.
package com.renrovo.overlay.menu;

import android.content.Context;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;

public class OverlayMenu implements IOverlay {
	private ILogger logger = NullLogger.instance;
	private final OverlayMenuConfig config;
	private final IViewBinder viewBinder;
	private final Context context;
	private MenuViewModel viewModel;

	public OverlayMenu(OverlayMenuConfig config, IViewBinder viewBinder, Context context, MenuViewModel viewModel) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.context = context;
		this.viewModel = viewModel;
	}

	@Override public void setLogger(ILogger logger) {
		if (logger != null) { this.logger = logger.getLogger(this); }
	}

	public void init() {
	}

	public View createView() {
		return viewBinder.inflate(context, viewModel, config.getLayoutResId(), null);
	}

	@Override public void destroyView(View view) {
		viewBinder.clearBindingForViewAndChildren(view);
	}

	public OverlayConfigBase getConfig() {
		return config;
	}

	@Override public void dispose() {
		if (viewModel != null) {
			viewModel.dispose();
			viewModel = null;
		}
	}
}
