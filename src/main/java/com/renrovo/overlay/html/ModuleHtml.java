/*
 * Registers the HTML overlay services with the injector and adds a view resolver for its web view.
 * PROVIDES binds each command parser class to IHtmlCommandParser, and binds the command list
 * parser, the content formatter, the overlay factory and the command interpreter, all as
 * singletons. init adds a resolver that builds HtmlOverlayWebView; the other lifecycle methods do
 * nothing.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.IParser;
import com.renrovo.commons.interactive.IViewResolver;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.TN;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class ModuleHtml implements IModule {

	@IInjector.Inject private IViewBinder viewBinder;

	@IInjector.Provides
	public static void PROVIDES(IInjector bindingInjector) {
		// Six classes are bound to the same interface, one binding per parser class.
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandNavParser.class).asSingleton();
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandNav2Parser.class).asSingleton();
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandCloseParser.class).asSingleton();
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandCloseAllParser.class).asSingleton();
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandLinkParser.class).asSingleton();
		bindingInjector.bind(IHtmlCommandParser.class).to(HtmlCommandD3InternalTrackingParser.class).asSingleton();
		
		// Bound through a TN instance because IParser<List<HtmlCommand>> is a generic type with no
		// class literal.
		bindingInjector.bind(new TN<IParser<List<HtmlCommand>>>(){}).to(HtmlCommandsParser.class).asSingleton();
		bindingInjector.bind(IHtmlContentFormatter.class).to(HtmlContentFormatter.class).asSingleton();
		bindingInjector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayHtmlFactory.class).asSingleton();
		bindingInjector.bind(IHtmlCommandInterpreter.class).to(HtmlCommandInterpreter.class).asSingleton();
	}

	@Override
	public void init() {
		viewBinder.registerViewResolver(new IViewResolver() {
			@Override
			public void setLogger(ILogger logger) {}

			@Override
			public View createView(String name, Context context, AttributeSet attrs) {
				// Matches by suffix, so any name ending in "WebView" gets this view, and other
				// names get null.
				if(name.endsWith("WebView")) return new HtmlOverlayWebView(context, attrs);
	
				return null;
			}
		});
		
	}

	@Override
	public void preInit() {}

	@Override
	public void dispose() {}

	@Override
	public void initUI() {}

}
