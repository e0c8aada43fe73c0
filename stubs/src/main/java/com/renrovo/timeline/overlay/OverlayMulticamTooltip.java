// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.overlay): the
// overlay that inflates its layout bound to the shared AggregateViewModel.
package com.renrovo.timeline.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.timeline.viewmodels.AggregateViewModel;

public class OverlayMulticamTooltip implements IOverlay {
	private ILogger logger = NullLogger.instance;
	private final OverlayMulticamTooltipConfig config;
	private final Context context;
	private final AggregateViewModel viewModel;
	private final IViewBinder viewBinder;
	private final int layoutId;

	public OverlayMulticamTooltip(OverlayMulticamTooltipConfig config, Context context, AggregateViewModel viewModel, IViewBinder viewBinder, int layoutId) {
		this.config = config;
		this.context = context;
		this.viewModel = viewModel;
		this.viewBinder = viewBinder;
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

	@Override public void dispose() { }
}
