// Stands in for the missing class of the bundled video SDK (com.renrovo.core): the layer of
// overlays and popovers over the video. Overlays are built by the bound overlay factory that
// supports their config class, shown as views added to the player's root view at their config's
// location (Top..., Bottom..., Middle...; ...Left / ...Right), and can be pinned (kept on screen).
// No animations. IScreenManager binds to it; OverlayManager and PopoverManager open their
// transactions here.
package com.renrovo.core;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenManager implements IScreenManager, IDisposable {
	@IInjector.Inject private IInjector injector;
	@IInjector.Inject private ViewGroup root;

	private final Map<String, IOverlay> overlays = new LinkedHashMap<String, IOverlay>();
	private final Map<String, View> views = new HashMap<String, View>();
	private final Set<String> popovers = new HashSet<String>();
	private final Set<String> pinned = new HashSet<String>();

	/** A transaction of the overlay (popover false) or popover layer. */
	public IOverlayManager.ITransaction begin(final boolean popover) {
		return new IOverlayManager.ITransaction() {
			private final List<Runnable> steps = new ArrayList<Runnable>();

			@Override
			public IOverlayManager.ITransaction create(final String overlayName, final OverlayConfigBase config) {
				steps.add(new Runnable() {
					@Override
					public void run() {
						ScreenManager.this.create(overlayName, config, popover);
					}
				});
				return this;
			}

			@Override
			public IOverlayManager.ITransaction show(final String overlayName) {
				steps.add(new Runnable() {
					@Override
					public void run() {
						ScreenManager.this.show(overlayName);
					}
				});
				return this;
			}

			@Override
			public void commit() {
				Runnable all = new Runnable() {
					@Override
					public void run() {
						for (Runnable step : steps) step.run();
					}
				};
				if (Looper.myLooper() == Looper.getMainLooper()) all.run();
				else UiThreadScheduler.instance.schedule(all);
			}
		};
	}

	private void create(String name, OverlayConfigBase config, boolean popover) {
		if (overlays.containsKey(name)) return;
		for (IOverlayManager.IOverlayFactory factory : injector.getAllInstances(IOverlayManager.IOverlayFactory.class)) {
			if (!factory.supportedConfigs().contains(config.getClass())) continue;
			IOverlay overlay = factory.createOverlay(name, config);
			if (overlay == null) continue;
			overlay.init();
			overlays.put(name, overlay);
			if (popover) popovers.add(name);
			return;
		}
	}

	private void show(String name) {
		IOverlay overlay = overlays.get(name);
		if (overlay == null || views.containsKey(name)) return;
		View view = overlay.createView();
		root.addView(view, layoutFor(overlay.getConfig().defaultLocation));
		views.put(name, view);
	}

	public void hide(String name) {
		View view = views.remove(name);
		if (view == null) return;
		overlays.get(name).destroyView(view);
		root.removeView(view);
	}

	private static FrameLayout.LayoutParams layoutFor(String location) {
		String where = location == null ? "" : location;
		int vertical = where.startsWith("Top") || where.startsWith("Alert") ? Gravity.TOP
				: where.startsWith("Bottom") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		int horizontal = where.contains("Left") ? Gravity.LEFT : where.contains("Right") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		int width = horizontal == Gravity.CENTER_HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, vertical | horizontal);
	}

	@Override
	public void pinOverlay(String overlayID) {
		pinned.add(overlayID);
	}

	@Override
	public void unpinOverlay(String overlayID) {
		pinned.remove(overlayID);
	}

	@Override
	public boolean overlayPinnedVisibile(String overlayID) {
		return pinned.contains(overlayID) && overlayVisible(overlayID);
	}

	@Override
	public boolean overlayVisible(String overlayID) {
		return views.containsKey(overlayID) && !popovers.contains(overlayID);
	}

	@Override
	public boolean popoverVisible(String overlayID) {
		return views.containsKey(overlayID) && popovers.contains(overlayID);
	}

	@Override
	public void dispose() {
		for (String name : new ArrayList<String>(views.keySet())) hide(name);
		for (IOverlay overlay : overlays.values()) overlay.dispose();
		overlays.clear();
	}
}
