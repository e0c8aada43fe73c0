/*
 * Executes overlay commands that arrive as one string from an HTML overlay. doCommands parses the
 * string with the injected list parser and runs each command in order, either against the
 * navigation manager or by starting a view intent. While it runs, it keeps the strongest kind of
 * action seen so far, so that a later d3_internal_tracking command can report that kind to the
 * analytics tracker. getCommandActions wraps the same call in an ActionItem, which opens a
 * navigation session first and ends it on cancel.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrovo.analytics.AnalyticsPayload;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.IParser;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.overlays.data.HtmlCommand;
import com.renrovo.overlays.data.HtmlItem;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.OverlaySettings;

import java.util.List;

public class HtmlCommandInterpreter implements IHtmlCommandInterpreter {

	/**
	 * Kind of action that a d3_internal_tracking command reports; None sends no event.
	 */
	private enum AnalyticsTrackingCommand {
		None,
		Navigation,
		Link,
		Close
	}
	
	@IInjector.Inject private Context context;



	@IInjector.Inject private IOverlayDataManager overlayDataManager;
	@IInjector.Inject private IActionItemStore actionItemStore;
	@IInjector.Inject private IOverlayNavigationManager navigationManager;
	/**
	 * Turns the raw command string into an ordered list of HtmlCommand; ModuleHtml binds it to
	 * HtmlCommandsParser.
	 */
	@IInjector.Inject private IParser<List<HtmlCommand>> commanParser;
	@IInjector.Inject private ISettingsProvider settingsProvider;
	@IInjector.Inject private IPathComposer pathComposer;
	@IInjector.Inject private IAnalyticsEventTracker eventTracker;
	@IInjector.Inject private ModuleHtmlConfig config;
	@IInjector.Inject private ILogger logger = NullLogger.instance; // var injected for null object
	
	private OverlaySettings settings;
	private String menuItemNameForTracking;
	/**
	 * Prefix put before every Link location, composed once in created from the overlay settings.
	 */
	private String basePathLinkCommand;
	
	/**
	 * Runs after injection, so settingsProvider and pathComposer are already set; performLink
	 * needs basePathLinkCommand from here.
	 */
	@IInjector.InjectCompleted
	public void created() {
		this.settings = this.settingsProvider.pull(OverlaySettings.class);
		this.basePathLinkCommand = pathComposer.compose(settings.basePathLinkCommand);
	}
	
	@Override
	public void doCommands(String senderOverlayName, String commands) {
		this.logger.info("receiving commands '" + commands + "' from '" + senderOverlayName + "'");
		
		// Precedence is Navigation over Link over Close: Nav and Nav2 always set Navigation, Link
		// replaces only None or Close, and Close or CloseAll replace only None. For the sequence
		// Close, Link, d3_internal_tracking('x') the kind goes from None to Close to Link, so a
		// Link event is tracked; any Nav before the tracking command makes it Navigation.
		AnalyticsTrackingCommand analyticsTrackingCommand = AnalyticsTrackingCommand.None;
		
		// The loop has no early exit, so an unknown name is logged and the commands after it still
		// run.
		List<HtmlCommand> parsedCommands = this.commanParser.parse(commands);
		for (HtmlCommand cmd : parsedCommands) {
			if(cmd.name.equals("Close")) {
				performClose(senderOverlayName, cmd);
				if (analyticsTrackingCommand == AnalyticsTrackingCommand.None)
					analyticsTrackingCommand = AnalyticsTrackingCommand.Close;
			} else if(cmd.name.equals("CloseAll")) {
				performCloseAll(senderOverlayName, cmd);
				if (analyticsTrackingCommand == AnalyticsTrackingCommand.None)
					analyticsTrackingCommand = AnalyticsTrackingCommand.Close;
			} else if(cmd.name.equals("Nav")) {
				performNav(senderOverlayName, cmd);
				analyticsTrackingCommand = AnalyticsTrackingCommand.Navigation;
			} else if(cmd.name.equals("Nav2")) {
				performNav2(senderOverlayName, cmd);
				analyticsTrackingCommand = AnalyticsTrackingCommand.Navigation;
			} else if(cmd.name.equals("Link")) {
				performLink(cmd);
				if (analyticsTrackingCommand == AnalyticsTrackingCommand.None || 
					analyticsTrackingCommand == AnalyticsTrackingCommand.Close)
					analyticsTrackingCommand = AnalyticsTrackingCommand.Link;
			} else if(cmd.name.equals("d3_internal_tracking")) {
					// Reports the kind collected from the commands before it in this string; the
					// kind is not reset, so a second tracking command reports it again, and one
					// placed first reports nothing.
					trackHtmlCommand(cmd.trackingId, analyticsTrackingCommand);
			}
			else {
				this.logger.error("cannot execute unknown command '" + cmd.name + "'");
			}
		}
	}
	
	/**
	 * Same as the three-argument form, without ending the current navigation first.
	 */
	@Override
	public ActionItem getCommandActions(final String senderOverlayName, final String commands) {
		return getCommandActions(senderOverlayName, commands, false);
	}

	@Override
	public ActionItem getCommandActions(final String senderOverlayName, final String commands, final boolean forceClose) {
		this.logger.info("creating action items for commands '" + commands + "' from '" + senderOverlayName + "' forceClose '" + forceClose + "'");
		// The item does nothing until run is called; its running flag is cleared by cancel or when
		// the navigation manager calls onEnd on the listener.
		ActionItem actionItem = new ActionItem() {
			private IOverlayNavigationManager.IOverlayNavigationListener listener = new IOverlayNavigationManager.IOverlayNavigationListener() {		
				@Override
				public void onOverlayOpened(String itemTrackId) { }
				
				@Override
				public void onOverlayClosed(String itemTrackId) { }
				
				@Override
				public void onEnd() { setRunning(false); }
			};

			@Override
			public void run() {
				setRunning(true);
			
				if (forceClose) {
					HtmlCommandInterpreter.this.navigationManager.end();
				}
			
				// begin is called before doCommands, so the listener and this item are registered
				// when the commands start navigating; with forceClose, the open navigation is
				// ended just before.
				HtmlCommandInterpreter.this.navigationManager.begin(this.listener, this);
				doCommands(senderOverlayName, commands);
			}
		
			@Override
			public void cancel() {
				// Only a running item calls end, so cancelling one that never ran or has already
				// ended leaves navigation untouched.
				if(this.isRunning()) {
					
					HtmlCommandInterpreter.this.navigationManager.end();
					this.setRunning(false);
				}
			}	
		};

		return actionItem;
	}

	private void performLink(HtmlCommand cmd) {
		// The location is appended as is; for example, base "B/" and location "a.html" give
		// "B/a.html", which is opened by whatever activity handles ACTION_VIEW for that URI.
		final String url = this.basePathLinkCommand.concat(cmd.location);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.context.startActivity(intent);
	}

	private void performClose(String sender, HtmlCommand command) {
		this.logger.info("executing command 'Close'");
		this.navigationManager.close(sender);
	}

	private void performCloseAll(String sender, HtmlCommand command) {
		this.logger.info("executing command 'CloseAll'");
		// Ends the whole navigation session instead of closing one overlay; the sender is not
		// used.
		this.navigationManager.end();
	}

	private void performNav(String sender, HtmlCommand command) {
		this.logger.info("executing command 'Nav', trackId '" + command.trackId + "'");
		if(sender.equals("") && command.location.equals("")) {
			// we are trying to navigate to different page without other info 
			// then the trackId and in this case we have to use the locationUri 
			// provided by the DataManager
			this.performNavAsync(sender, command);
		}
		else {
			OverlayHtmlConfig cfg = new OverlayHtmlConfig(command.location, command.animation, command.trackId);
			// Otherwise the overlay for trackId replaces the sender, using the command's location
			// and animation as given.
			this.navigationManager.navigateReplace(command.trackId, cfg, sender);
		}
	}
	
	private void performNav2(String sender, HtmlCommand command) {
		this.logger.info("executing command 'Nav2', trackId '" + command.trackId + "', location '" + command.location + "', animation '" + command.animation + "'");
		OverlayHtmlConfig cfg = new OverlayHtmlConfig(command.location, command.animation, command.trackId);
		// Unlike Nav, this does not replace the sender and never looks up the location, even when
		// it is empty.
		this.navigationManager.navigate(command.trackId, cfg);
	}
	
	private void trackHtmlCommand(String trackingId, AnalyticsTrackingCommand analyticsTrackingCommand) {
		switch (analyticsTrackingCommand) {
			case Navigation:
				this.eventTracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsDataOverlayHtmlNavigation(trackingId, true)));
				break;
			case Link: 
				this.eventTracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsDataOverlayHtmlLink(trackingId, true)));
				break;		
			case Close:
				this.eventTracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsDataOverlayHtmlClose(trackingId, true)));
				break;
			default:
				break;
		}
	}

	private void performNavAsync(final String sender, final HtmlCommand command) {
		this.logger.info("posting async command 'Nav', trackId '" + command.trackId + "'");
		// The data manager lookup runs on the thread pool, off the calling thread; only the
		// navigate call is posted back to the UI thread.
		ThreadPoolScheduler.instance.schedule(
			new Runnable() {
				@Override
				public void run() {
					HtmlCommandInterpreter.this.logger.info("executing async command 'Nav/Nav2', trackId '" + command.trackId + "'");
					HtmlItem htmlItem = HtmlCommandInterpreter.this.overlayDataManager.immediateHtmlItemForTrackId(command.trackId);
					// performNav calls this only with an empty location, so the stored location of
					// the HtmlItem is used.
					final String s = command.location.equals("") ? htmlItem.location : command.location;
					final OverlayHtmlConfig cfg = new OverlayHtmlConfig(s, command.animation, command.trackId);
					
					UiThreadScheduler.instance.schedule(
						new Runnable() {							
							@Override
							public void run() {
								HtmlCommandInterpreter.this.navigationManager.navigate(command.trackId, cfg);
							}
						}
					);
				}
			}
		);
	}
}
