// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): builds the
// HTML overlays. Each overlay shows the overlay entry its config names: the entry is looked up
// off the UI thread and its page is loaded by HtmlViewModel into the layout of ModuleHtmlConfig.
package com.renrovo.overlay.html;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.common.IContentProvider;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.core.BoundOverlay;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.overlays.data.HtmlItem;

import java.util.ArrayList;
import java.util.List;

public class OverlayHtmlFactory implements IOverlayManager.IOverlayFactory {
	@IInjector.Inject private Context context;
	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject private ModuleHtmlConfig config;
	@IInjector.Inject private IHtmlCommandInterpreter commandInterpreter;
	@IInjector.Inject private IHtmlContentFormatter contentFormatter;
	@IInjector.Inject private IOverlayNavigationManager navigationManager;
	@IInjector.Inject private IOverlayDataManager overlayDataManager;
	@IInjector.Inject private IAnalyticsEventTracker tracker;

	private final IContentProvider<String> contentProvider = new IContentProvider<String>() {
		@Override
		public Exceptional<String> getContent(String url) {
			return new HttpTextProvider().getContent(url);
		}
	};

	@Override
	public List<Class<?>> supportedConfigs() {
		List<Class<?>> result = new ArrayList<Class<?>>();
		result.add(OverlayHtmlConfig.class);
		return result;
	}

	@Override
	public IOverlay createOverlay(final String overlayFriendyName, OverlayConfigBase c) {
		final OverlayHtmlConfig htmlConfig = (OverlayHtmlConfig) c;
		final ReplaySubject<HtmlItem> items = new ReplaySubject<HtmlItem>(1);
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				HtmlItem item = overlayDataManager.immediateHtmlItemForTrackId(htmlConfig.trackId);
				if (item != null) items.onNext(item);
			}
		});
		HtmlViewModel viewModel = new HtmlViewModel(context, navigationManager, commandInterpreter, contentFormatter,
				contentProvider, items, tracker, overlayFriendyName, null);
		return new OverlayHtml(htmlConfig, viewBinder, context, viewModel, config.getLayoutId());
	}

	private static class OverlayHtml extends BoundOverlay {
		OverlayHtml(OverlayHtmlConfig config, IViewBinder viewBinder, Context context, HtmlViewModel viewModel, int layoutId) {
			super(config, viewBinder, context, viewModel, layoutId, true);
		}
	}
}
