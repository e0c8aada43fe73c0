// Stand-in part of the bundled video SDK: what the title, play-by-play, thumbnails and multicam tooltip
// overlays share (and the menu and html overlays, which own their view models) — an overlay that
// inflates its layout bound to a view model.
package com.renrovo.core;

import android.content.Context;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.core.interfaces.IOverlay;

public abstract class BoundOverlay implements IOverlay {
	protected ILogger logger = NullLogger.instance;
	private final OverlayConfigBase config;
	private final IViewBinder viewBinder;
	private final Context context;
	private Object viewModel;
	private final int layoutId;
	private final boolean ownsViewModel;

	/** A view model owned by the factory, which disposes it. */
	protected BoundOverlay(OverlayConfigBase config, IViewBinder viewBinder, Context context, Object viewModel, int layoutId) {
		this(config, viewBinder, context, viewModel, layoutId, false);
	}

	protected BoundOverlay(OverlayConfigBase config, IViewBinder viewBinder, Context context, Object viewModel, int layoutId, boolean ownsViewModel) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.context = context;
		this.viewModel = viewModel;
		this.layoutId = layoutId;
		this.ownsViewModel = ownsViewModel;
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

	@Override public void dispose() {
		if (ownsViewModel && viewModel != null) {
			((IDisposable) viewModel).dispose();
			viewModel = null;
		}
	}
}
