/*
 * Backs an HTML overlay view. Each HtmlItem from the source stream is downloaded through the
 * content provider and rewritten by the content formatter. The result reaches the UI thread as the
 * UrlData, ContentWidth and ContentHeight properties, or the overlay is closed when there is no
 * content. Links clicked in the page come back through doNavigate, which cuts the command string
 * out of the URL and passes it to the command interpreter under this overlay's name.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.IContentProvider;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.overlays.data.HtmlItem;
import com.renrovo.overlays.data.OverlayEntry;

import java.net.URI;

public class HtmlViewModel extends ViewModel {

	private DisplayMetrics displayMetrics;

	private Context context;
	private IHtmlCommandInterpreter commandHandler;
	private IObservable<HtmlItem> items;
	private IDisposable itemsSubscription;
	private IOverlayNavigationManager navigationManager;
	private IAnalyticsEventTracker tracker;
	private String overlayName;

	private String[] urlData;
	private boolean loading;
	private int contentWidth;
	private int contentHeight;
	private IHtmlContentFormatter contentFormatter;
	private IContentProvider<String> contentProvider;

	private boolean overlayWidthLargerThanScreen;
	/**
	 * Runs in the select step on the thread the item source emits on, before observeOn moves to
	 * the UI thread. An empty Uri, or a formatted result that is empty or null, yields null.
	 */
	private Func<HtmlItem, ContentData> contentDataFromUrl = new Func<HtmlItem, ContentData>() {
		@Override
		public ContentData invoke(HtmlItem arg) {
			String data = "";
			if(!arg.Uri.equals("")) {
				data = downloadHtmlPageData(arg.Uri);
				data = formatHtmlPageData(data);
			}
			return (data == null || data.equals("")) ? null : new ContentData(arg.Uri, data, arg.width, arg.height);
		}
	}; 
	
	public HtmlViewModel(Context context, IOverlayNavigationManager navManager, IHtmlCommandInterpreter commandHandler, IHtmlContentFormatter contentFormatter, IContentProvider<String> contentProvider, IObservable<HtmlItem> itemsSource, IAnalyticsEventTracker tracker, String ovlName, OverlayEntry.PngEntry initialPngEntry) {
		super();
		this.context = context;		
		this.commandHandler = commandHandler;
		this.items = itemsSource;
		this.urlData = new String[]{};
		this.contentFormatter = contentFormatter;
		this.contentProvider = contentProvider;
		this.overlayName = ovlName;
		this.navigationManager = navManager;
		displayMetrics = context.getResources().getDisplayMetrics();
		this.tracker = tracker;
		// Without a PNG entry the size stays 0 until the first item arrives; the PNG sizes are
		// stored without dp conversion.
		if (initialPngEntry != null) {
			this.setContentWidth(initialPngEntry.Width);
			this.setContentHeight(initialPngEntry.Height);
		}

		this.itemsSubscription = Observables.from(items)
				.select(contentDataFromUrl)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<ContentData>() {
					@Override
					public void onNext(ContentData value) {
						// A null value means this item has no content, so the overlay named at
						// construction is closed.
						if(value == null) {
							navigationManager.close(HtmlViewModel.this.overlayName);
						}
						else {
							// Five values in order: base URL, HTML text, MIME type, encoding, and
							// an empty last entry.
							String[] currentUrlData = new String[]{
								value.url,
								value.data,
								"text/html",
								"UTF-8",
								"" };
							
							HtmlViewModel.this.setContentHeight(HtmlViewModel.this.getValueInPixel(value.height));
							HtmlViewModel.this.setContentWidth(HtmlViewModel.this.getValueInPixel(value.width));
							
							HtmlViewModel.this.setUrlData(currentUrlData);
						}				
					}
					@Override
					public void onError(Exception ex) {
						super.onError(ex);
						Log.e("DBG", "onError exc: " + ex);
					}
				});
	}
	
	/**
	 * Every URL is accepted, so all navigation from the page reaches doNavigate as commands.
	 */
	public boolean canNavigate(String url) {
		return true; // all urls can be handled by this interpreter
	}
	
	public void doNavigate(String url) {
		this.doCommandsFromNavigationUri(url);
	}
	
	
	
	/**
	 * Raises UrlData on every call, even for equal data, while the size and loading setters raise
	 * only on change.
	 */
	@SuppressWarnings("unused")
	private void setUrlData(String[] data) {
		this.urlData = data;
		this.raisePropertyChanged("UrlData");
	}
	

	public String[] getUrlData() {
		return urlData;
	}

	@SuppressWarnings("unused")
	private void setLoading(boolean status) {
		if(status != loading) {
			loading = status;
			this.raisePropertyChanged("Loading");
		}
	}

	public boolean isLoading() {
		return loading;
	}

	@SuppressWarnings("unused")
	private void setContentWidth(int width) {
		if (width != contentWidth) {
			this.contentWidth = width;
			this.raisePropertyChanged("ContentWidth");
		}
	}

	
	public int getContentWidth() {
		return contentWidth;
	}

	@SuppressWarnings("unused")
	private void setContentHeight(int height) {
		if (height != contentHeight) {
			this.contentHeight = height;
			this.raisePropertyChanged("ContentHeight");
		}
	}

	public int getContentHeight() {
		return contentHeight;
	}

	/**
	 * Dropping the subscription stops further items from being downloaded or pushed; the null
	 * check makes a second dispose harmless.
	 */
	@Override
	public void dispose() {
		super.dispose();

		if(this.itemsSubscription != null) {
			this.itemsSubscription.dispose();
			this.itemsSubscription = null;
		}
		this.items = null;
	}
	
	/**
	 * Converts dp to pixels with the density read at construction; for example, at density 2.0,
	 * 300 becomes 600, and the cast drops any fraction.
	 */
	private int getValueInPixel(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
	}
	
	private void doCommandsFromNavigationUri(String url) {
		final String commandsString = extractCommandStringFromUri(url);
		Log.e("OVERLAY", "url: " + commandsString);
		this.commandHandler.doCommands(this.overlayName, commandsString);
	}

	private String extractCommandStringFromUri(String url) {
		try {
			URI uri = URI.create(url);
			url = uri.getPath();
		} catch (Exception e) {}
		
		int k = url.indexOf("/");
		if(k >= 0) url = url.substring(k + 1);
		return url;
	}
	
	/**
	 * When the provider has no value, this logs and returns an empty string, which leads to the
	 * overlay being closed.
	 */
	private String downloadHtmlPageData(String url) {
		String data;
	
		Exceptional<String> ret = contentProvider.getContent(url);
		if (!ret.hasValue()) {
			data = "";			
			logger.error("failed getting content from '" + url + "', exception: " + ret.exception());
		}
		else {
			data = ret.value();
		}
		
		return data;
	}

	private String formatHtmlPageData(String data) {
		return contentFormatter.format(data);
	}
	
	/**
	 * Carries one item's result from the select step to the UI-thread observer; width and height
	 * stay in dp until getValueInPixel converts them.
	 */
	private static class ContentData {
		public final String url;
		public final String data;
		public final int width;
		public final int height;
		public ContentData(String url, String data, int w, int h) {
			this.url = url;
			this.data = data;
			this.width = w;
			this.height = h;
		}
	}
}
