// Stand-in for a missing class of the bundled video SDK (com.renrovo.playbyplay.overlay): the overlay that inflates its
// layout bound to the shared PlayByPlayViewModel.
package com.renrovo.playbyplay.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.playbyplay.viewmodels.PlayByPlayViewModel;

public class OverlayPlayByPlay implements IOverlay {
	private ILogger logger = NullLogger.instance;
	private final OverlayConfigBase config;
	private final IViewBinder viewBinder;
	private final Context context;
	private final PlayByPlayViewModel viewModel;
	private final int layoutId;

	public OverlayPlayByPlay(OverlayConfigBase config, IViewBinder viewBinder, Context context, PlayByPlayViewModel viewModel, int layoutId) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.context = context;
		this.viewModel = viewModel;
		this.layoutId = layoutId;
	}

	@Override public void setLogger(ILogger logger) {
		if (logger != null) { this.logger = logger.getLogger(this); }
	}

	public void init() {
	}

	public View createView() {
		return viewBinder.inflate(context, viewModel, layoutId, null);
	}

	@Override public void destroyView(View view) {
		viewBinder.clearBindingForViewAndChildren(view);
	}

	public OverlayConfigBase getConfig() {
		return config;
	}

	// The view model belongs to the factory, which disposes it.
	@Override public void dispose() { }
}
