/*
 * An activity that plays a video inside a player made of many pluggable modules, and that picks
 * those modules from its launch options. onCreate reads the mode flags, video id, credentials and
 * a serialized Configuration from the intent extras, then seeds the settings provider, all before
 * super.onCreate runs. onRegisterComponents then binds each module with its config to the injector
 * as singletons. The modal, tablet and fullMode flags, and the keys present in the configuration,
 * decide which modules are bound. Inner ICommand classes handed to the module configs call back
 * into the activity to relaunch itself, or MulticamActivity, with another video.
 */
package com.renrovo.diva.presentation;

import android.content.Intent;
import android.os.Bundle;

import com.renrovo.advertising.ModuleAdvertisingConfig;
import com.renrovo.alert.Alerts;
import com.renrovo.alert.ModuleAlert;
import com.renrovo.alert.ModuleAlertConfig;
import com.renrovo.chapter.overlay.ModuleChapters;
import com.renrovo.chapter.overlay.ModuleChaptersConfig;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.ActionMetadataRegistry;
import com.renrovo.core.AnimationRegistry;
import com.renrovo.core.DivaBaseActivity;
import com.renrovo.core.ExtraKeys;
import com.renrovo.core.ViewAnimatorUtils;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IViewAnimationRegistry;
import com.renrovo.data.ImageResolver;
import com.renrovo.diva.comscore.ModuleComscore;
import com.renrovo.diva.googleIMA.ModuleGoogleIMA;
import com.renrovo.diva.tagmanager.manager.ModuleTagManager;
import com.renrovo.diva.tagmanager.manager.ModuleTagManagerConfig;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlement;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlementConfig;
import com.renrovo.failure.DivaFailure;
import com.renrovo.media.analytics.ModuleMediaAnalyticsAkamai;
import com.renrovo.overlay.html.ModuleHtml;
import com.renrovo.overlay.html.ModuleHtmlConfig;
import com.renrovo.overlay.menu.ModuleMenu;
import com.renrovo.overlay.menu.ModuleMenuConfig;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAlerts;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.bootstrap.ModuleDiva;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.playbyplay.model.PlayByPlay;
import com.renrovo.playbyplay.overlay.ModulePlayByPlay;
import com.renrovo.playbyplay.overlay.ModulePlayByPlayConfig;
import com.renrovo.settings.CustomSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.settings.VideolistSettings;
import com.renrovo.social.overlay.ModuleSocial;
import com.renrovo.social.overlay.ModuleSocialConfig;
import com.renrovo.timeline.models.MulticamMarker;
import com.renrovo.timeline.models.TimelineTapBarEntry;
import com.renrovo.timeline.overlay.ModuleTimeline;
import com.renrovo.timeline.overlay.ModuleTimelineConfig;
import com.renrovo.title.ModuleTitle;
import com.renrovo.title.ModuleTitleConfig;
import com.renrovo.tokenisation.token.ModuleProtectionConfig;
import com.renrovo.tokenisation.token.ModuleTokenizationFactory;
import com.renrovo.videolist.overlay.ModuleVideoList;
import com.renrovo.videolist.overlay.ModuleVideoListConfig;
import com.renrovo.wizard.ModuleWizard;
import com.renrovo.wizard.ModuleWizardConfig;

import renrovo.diva.android.presentation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Diva extends DivaBaseActivity
{
	/**
	 * Created in prepareSettings and bound later as the ISettingsProvider singleton, so
	 * prepareSettings must run before onRegisterComponents uses it; createActionMetadata also
	 * pulls the video list settings from it.
	 */
	private ISettingsProvider settings;
	private CustomSettings customSettings;
	private VideoDataSettings videoDataSettings;
	private List<VideolistSettings> videolistSettings;
	/**
	 * Defaults to the empty string when the extra is missing, and is forwarded unchanged in every
	 * intent built by the three startAnotherVideo methods.
	 */
	private String entitlementAuthToken = "";
	/**
	 * Read from the extras in onCreate; onRegisterComponents reads its configurationMap and
	 * configurationMapList to decide whether the chapters, tracking and advertising modules are
	 * bound, and it is also passed whole to ModuleDivaConfig and to the multicam intent.
	 */
	private Configuration configuration;
	/**
	 * Copied into VideoDataSettings by prepareSettings; empty when the extra is absent.
	 */
	private String videoId = "";
	/**
	 * Passed as-is as the URL argument of the video list config.
	 */
	private String originalVideoDataSettingsUrl = "";
	/**
	 * Handed to ModuleDivaConfig as the action name it receives.
	 */
	private static String spoileringActionName = "timeline.spoiler";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.diva);

		// set keep screen on always
		setScreenAlwaysOn(true);

		// With no extras at all, every field keeps its default: the inherited flags stay as they
		// were, the strings stay empty and configuration stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Passing the current field as the default leaves the inherited value in place when a
			// key is absent, rather than forcing false.
			multicam =      extras.getBoolean(ExtraKeys.EXTRA_MODE_MULTICAM, multicam);
			modal =         extras.getBoolean(ExtraKeys.EXTRA_MODE_MODAL, modal);
			tablet =        extras.getBoolean(ExtraKeys.EXTRA_MODE_TABLET, tablet);
			// A missing extra is turned into the empty string so that the settings and the
			// relaunch intents never receive null here.
			videoId =       extras.getString(ExtraKeys.EXTRA_VIDEOID ) == null ? "" : extras.getString(ExtraKeys.EXTRA_VIDEOID);
			entitlementAuthToken = extras.getString(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS) == null ? "" : extras.getString(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS);
			fullMode = 		extras.getBoolean(ExtraKeys.EXTRA_FULL_MODE, fullMode);
			// Unlike the flags above, this one defaults to false rather than to its current value,
			// so any launch without the extra counts as not coming from the launcher.
			firstLaunchOfDiva = extras.getBoolean(ExtraKeys.EXTRA_MODE_FROM_LAUNCHER, false);
			// getSerializable returns null when the key is missing; the cast only checks the type
			// of a value that is present.
			configuration = (Configuration)extras.getSerializable(ExtraKeys.EXTRA_CONFIGURATION);
            networkErrorMessage = extras.getString(ExtraKeys.EXTRA_NETWORK_ERROR_MESSAGE) == null? "" : extras.getString(ExtraKeys.EXTRA_NETWORK_ERROR_MESSAGE);
		}

		// Runs after the extras are parsed because it copies videoId into the settings, and before
		// super.onCreate so that the settings field exists before the components are registered.
		prepareSettings();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds each module's config object before the module itself. The IModule and
	 * IConfiguratorInterpreter interfaces are bound once per implementation. When modal is true,
	 * the alerts interpreter and the wizard, alert, social, chapters and menu modules are all left
	 * out. Social also needs tablet, and chapters needs tablet or fullMode plus a "chapters" key.
	 * Tracking and advertising depend only on keys in the configuration.
	 */
	@Override
	protected void onRegisterComponents(IInjector injector)
	{
		injector.bind(ModuleDivaConfig.class).to(moduleDivaConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleDiva.class).asSingleton();

		// Binds the same provider instance that prepareSettings filled, so modules see the pushed
		// custom and video data settings.
		injector.bind(ISettingsProvider.class).to(settings).asSingleton();

        injector.bind(ImageResolver.class).to(createImageResolver()).asSingleton();
        injector.bind(IViewAnimationRegistry.class).to(createAnimationRegistry()).asSingleton();

		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterCore.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterLogging.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterStreamingProtection.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterMulticam.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterAnalytics.class).asSingleton();
		if (!modal){
			injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterAlerts.class).asSingleton();
		}
		// Placed after the interpreters are bound and before createActionMetadata reads the video
		// list settings from the provider.
		registerSettings(configuration);

		injector.bind(IActionMetadataRegistry.class).to(createActionMetadata()).asSingleton();
		
		// The playback module is whatever VideoPluginSelector returns, not a fixed class.
		injector.bind(IModule.class).to(VideoPluginSelector.getVideoPluginModule()).asSingleton();
		
		injector.bind(ModuleEmbeddedEntitlementConfig.class).to(moduleEmbeddedEntitlementConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleEmbeddedEntitlement.class).asSingleton();
		
		if (!modal){
			injector.bind(ModuleWizardConfig.class).to(moduleWizardConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleWizard.class).asSingleton();
		}
		
		if (!modal){
			injector.bind(ModuleAlertConfig.class).to(moduleAlertConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleAlert.class).asSingleton();
		}
		
		injector.bind(ModuleProtectionConfig.class).to(new ModuleProtectionConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTokenizationFactory.class).asSingleton();

		// The video list gets two OpenVideoCommand instances, one with popup true and one with
		// popup false, so it can open a video either as a modal relaunch or as a cleared-top
		// switch.
		injector.bind(ModuleVideoListConfig.class).to(moduleTdmfVideoListConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleVideoList.class).asSingleton();
		
		if (tablet && !modal){
			injector.bind(ModuleSocialConfig.class).to(moduleSocialConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleSocial.class).asSingleton();
		}
		
		injector.bind(ModuleHtmlConfig.class).to(moduleHtmlConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleHtml.class).asSingleton();
		
		injector.bind(ModulePlayByPlayConfig.class).to(modulePlayByPlayConfig()).asSingleton();
		injector.bind(IModule.class).to(ModulePlayByPlay.class).asSingleton();
		
		// Example: a phone launch with fullMode true, modal false and a "chapters" entry in
		// configurationMap binds the chapters module; the same launch with modal true skips it
		// whatever the other flags are.
		if ( (tablet || fullMode) && !modal && !(configuration.configurationMap.get("chapters") == null)){
			injector.bind(ModuleChaptersConfig.class).to(moduleChaptersConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleChapters.class).asSingleton();
		}
		
		injector.bind(ModuleTitleConfig.class).to(moduleTitleConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTitle.class).asSingleton();
		
		if (!modal){
			injector.bind(ModuleMenuConfig.class).to(moduleMenuConfigTablet()).asSingleton();
			injector.bind(IModule.class).to(ModuleMenu.class).asSingleton();
		}

		injector.bind(ModuleTimelineConfig.class).to(moduleTimelineConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTimeline.class).asSingleton();
		
		// A "tracking" entry in configurationMapList gates three bindings together: the first
		// module, the tag manager config and the tag manager module.
		if (!(configuration.configurationMapList.get("tracking") == null)){
			injector.bind(IModule.class).to(ModuleComscore.class).asSingleton();
			injector.bind(ModuleTagManagerConfig.class).to(moduleTagManagerConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleTagManager.class).asSingleton();
		}
		// An "advertisement" entry in configurationMap gates both the advertising config and its
		// module.
		if (!(configuration.configurationMap.get("advertisement") == null)){
			injector.bind(ModuleAdvertisingConfig.class).to(moduleAdvertisingConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleGoogleIMA.class).asSingleton();
		}
		
		// These two tracking modules are bound unconditionally, after all the others.
		injector.bind(IModule.class).to(VideoPluginSelector.getMediaTrackingPluginModule()).asSingleton();
		injector.bind(IModule.class).to(ModuleMediaAnalyticsAkamai.class).asSingleton();
	}


	/**
	 * Creates the provider for this activity, then edits two settings objects by pulling each,
	 * changing fields and pushing it back. When extras exist, all ten custom fields are
	 * overwritten with getString results, so a key missing from the extras sets that field to
	 * null. When there are no extras, the pulled values are pushed back untouched. The video data
	 * settings always get the current videoId, which may be the empty string.
	 */
	private void prepareSettings(){
		settings = new SettingsProvider(this);
		settings.dump();

		customSettings = settings.pull(CustomSettings.class);
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			customSettings.CS1 = extras.getString(ExtraKeys.EXTRA_CS1);
			customSettings.CS2 = extras.getString(ExtraKeys.EXTRA_CS2);
			customSettings.CS3 = extras.getString(ExtraKeys.EXTRA_CS3);
			customSettings.CS4 = extras.getString(ExtraKeys.EXTRA_CS4);
			customSettings.CS5 = extras.getString(ExtraKeys.EXTRA_CS5);
			customSettings.CS6 = extras.getString(ExtraKeys.EXTRA_CS6);
			customSettings.CS7 = extras.getString(ExtraKeys.EXTRA_CS7);
			customSettings.CS8 = extras.getString(ExtraKeys.EXTRA_CS8);
			customSettings.CS9 = extras.getString(ExtraKeys.EXTRA_CS9);
			customSettings.CS10 = extras.getString(ExtraKeys.EXTRA_CS10);
		}
		settings.push(customSettings);
		
		videoDataSettings = settings.pull(VideoDataSettings.class);
		videoDataSettings.videoId = videoId;
		settings.push(videoDataSettings);
	}
	
	/**
	 * Copies the current intent so all other extras carry over, then overrides only the ones that
	 * change. setFlags replaces any flags copied from the original intent. popup false uses
	 * CLEAR_TOP and popup true uses PREVIOUS_IS_TOP, and popup is also written as the modal extra,
	 * so a popup relaunch registers the reduced modal module set.
	 */
	private void startAnotherVideoFromUrl(String videoID, boolean popup){
		Intent intent = new Intent(getIntent());

		if (!popup){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		}

		intent.putExtra(ExtraKeys.EXTRA_MODE_MODAL, popup);
		intent.putExtra(ExtraKeys.EXTRA_VIDEOID, videoID);
		intent.putExtra(ExtraKeys.EXTRA_MODE_FROM_LAUNCHER, false);
		//nuke seektime
		intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_RELATIVE, -1);
		// Together with the relative value of -1 this overwrites any seek position inherited from
		// the copied intent, so the new video is not deep-linked to the old position.
		intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE, "");
		intent.putExtra(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);

		startAnotherDiva(intent);
	}

	/**
	 * Like startAnotherVideoFromUrl but driven by an alert: the video id and optional seek time
	 * come from the alert body. When SeekTime is null or empty, the deeplink extras are not
	 * written, so whatever the copied intent held stays in place. A non-empty seek time is
	 * upper-cased before being stored as the absolute deeplink.
	 */
	private void startAnotherVideoFromAlert(Alerts Alert, boolean popup){
		Intent intent = new Intent(getIntent());

		if (!popup){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		}

		intent.putExtra(ExtraKeys.EXTRA_MODE_MODAL, popup);
		intent.putExtra(ExtraKeys.EXTRA_VIDEOID, Alert.Body.VideoId);
		intent.putExtra(ExtraKeys.EXTRA_MODE_FROM_LAUNCHER, false);
		if (Alert.Body.SeekTime != null && !Alert.Body.SeekTime.equals(""))
			intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE, Alert.Body.SeekTime.toUpperCase());
		intent.putExtra(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);

		startAnotherDiva(intent);
	}

	/**
	 * Builds a fresh explicit intent for MulticamActivity instead of copying this one, so each
	 * needed extra is copied across by hand: the ten custom values from the launch bundle, the
	 * mode flags, the configuration, the current video data and the vocabulary XML. The popup
	 * argument is written as the multicam flag, and both deeplink extras are reset. The flag
	 * choice for popup matches the other two start methods.
	 */
	private void startAnotherVideoFromMulticam(String ref, String refver, boolean popup){
		Intent intent = new Intent(this, MulticamActivity.class);
		Bundle bundle = getIntent().getExtras();

		if (!popup){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		}

		intent.putExtra(ExtraKeys.EXTRA_MODE_MULTICAM, popup);
		intent.putExtra(ExtraKeys.EXTRA_VIDEOREFERENCES, ref);
		intent.putExtra(ExtraKeys.EXTRA_VIDEOREFERENCES_VERSION, refver);
		// putStringArrayListExtra needs an ArrayList, so the supported formats are copied into
		// one.
		intent.putStringArrayListExtra(ExtraKeys.EXTRA_VIDEO_FORMAT, new ArrayList<>(factory.getSupportVideoFormat()));

		intent.putExtra(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);

		intent.putExtra(ExtraKeys.EXTRA_CS1, bundle.getString(ExtraKeys.EXTRA_CS1));
		intent.putExtra(ExtraKeys.EXTRA_CS2, bundle.getString(ExtraKeys.EXTRA_CS2));
		intent.putExtra(ExtraKeys.EXTRA_CS3, bundle.getString(ExtraKeys.EXTRA_CS3));
		intent.putExtra(ExtraKeys.EXTRA_CS4, bundle.getString(ExtraKeys.EXTRA_CS4));
		intent.putExtra(ExtraKeys.EXTRA_CS5, bundle.getString(ExtraKeys.EXTRA_CS5));
		intent.putExtra(ExtraKeys.EXTRA_CS6, bundle.getString(ExtraKeys.EXTRA_CS6));
		intent.putExtra(ExtraKeys.EXTRA_CS7, bundle.getString(ExtraKeys.EXTRA_CS7));
		intent.putExtra(ExtraKeys.EXTRA_CS8, bundle.getString(ExtraKeys.EXTRA_CS8));
		intent.putExtra(ExtraKeys.EXTRA_CS9, bundle.getString(ExtraKeys.EXTRA_CS9));
		intent.putExtra(ExtraKeys.EXTRA_CS10, bundle.getString(ExtraKeys.EXTRA_CS10));
		intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_RELATIVE, -1);
		intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE, "");

		intent.putExtra(ExtraKeys.EXTRA_VIDEDATA, currentVd);

		intent.putExtra(ExtraKeys.EXTRA_MODE_TABLET, tablet);
		intent.putExtra(ExtraKeys.EXTRA_FULL_MODE, fullMode);
		intent.putExtra(ExtraKeys.EXTRA_CONFIGURATION, configuration);
		
		intent.putExtra(ExtraKeys.EXTRA_TRANSLATIONS, vocabulary.getWordsXml()); 

		startAnotherDiva(intent);
	}

	//Diva specific configuration elements
	private ModuleMenuConfig moduleMenuConfigTablet(){
		// Used on both tablets and phones; only the layout differs, chosen by getMenuLayout. The
		// "leftmenu.*" pattern covers the action names other configs use, such as
		// "leftmenu.videolist.", "leftmenu.playbyplay" and "leftmenu.social".
		return new ModuleMenuConfig(
				new ModuleMenuConfig.MenuSection("leftmenu", "TitleMenu", "", "leftmenu.*",
						getMenuLayout())
				);		
	}

	private ModuleVideoListConfig moduleTdmfVideoListConfig(){
		// The "leftmenu.videolist." prefix matches the keys createActionMetadata builds by
		// appending an index, such as "leftmenu.videolist.0". The "TopRight" location with
		// "scroll" resolves to the scrollRightIn and scrollRightOut pair in
		// createAnimationRegistry.
		return new ModuleVideoListConfig(R.layout.tdmf_layout, originalVideoDataSettingsUrl, "video_thumbnail_small", "xhdpi", "leftmenu.videolist.", "TopRight", "scroll", new OpenVideoCommand(true), new OpenVideoCommand(false));
	}

	private ModuleDivaConfig moduleDivaConfig()
	{
        // subject for state overlay wizard
		ISubject<Boolean> overlayWizardOpenSubjectForState = new Subject<Boolean>();
		
		// A new Subject is created on each call and handed to the config. Each DivaFailureDef
		// pairs one DivaFailure class with a title string, a message string, a button string and
		// two numbers, all passed as given. The two videodata failures and the invalid asset state
		// share the same message string.
		return new ModuleDivaConfig(
			overlayWizardOpenSubjectForState, 
			spoileringActionName, 
			R.layout.diva, 
			R.id.videoView, 
			R.layout.alert_layout, 
			R.layout.visualcue_layout, 
			modal, 
			tablet, 
			false,
			fullMode,
			null,
			configuration,
			new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataInvalidFormat.class, "diva_error_title", "diva_videodata_error", "diva_error_button_ok", 5003, 0),
			new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataRequestFailed.class, "diva_error_title", "diva_videodata_error", "diva_error_button_ok", 5004, 0),
			new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataInvalidAssetState.class, "diva_error_title", "diva_videodata_error", "diva_error_button_ok", 5005, 0),
			new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoPlayerFailed.class, "diva_error_title", "diva_video_error", "diva_error_button_ok", 5006, 0),
			new ModuleDivaConfig.DivaFailureDef(DivaFailure.ServiceFailed.class, "diva_error_title", "diva_service_error", "diva_error_button_ok", 5007, 0)
		);
	}

	private ModuleSocialConfig moduleSocialConfig(){
		// Location "TopRightWrap" with no animation name; the two lists each hold a single
		// activity class name, passed as given.
		return new ModuleSocialConfig(R.layout.social_layout, "leftmenu.social", "TopRightWrap", "", 
				Arrays.asList(new String[] {"com.twitter.android.composer.ComposerActivity"}),
				Arrays.asList(new String[] {"com.facebook.composer.shareintent.ImplicitShareIntentHandler"})
 				);

	} 
	
	private ModuleHtmlConfig moduleHtmlConfig(){
		return new ModuleHtmlConfig(R.layout.html_layout);
	}

	private ModulePlayByPlayConfig modulePlayByPlayConfig(){
		// Its "leftmenu.playbyplay" action name is the key createActionMetadata uses: priority 110
		// on tablets, the commentary icon on phones. Selected entries go to OpenMulticamCommand.
		return new ModulePlayByPlayConfig(R.layout.playbyplay_layout, tablet, "leftmenu.playbyplay", "TopRight", "", new OpenMulticamCommand());
	}
	
	private ModuleChaptersConfig moduleChaptersConfig(){
		// Only built when onRegisterComponents decides to bind the chapters module.
		return new ModuleChaptersConfig("chapters_collection", R.layout.chapters_layout, "TimelineChapters", "");
	}

	private ModuleTitleConfig moduleTitleConfig(){
		// Layout from getTitleLayout; "TopBar" with "scroll" resolves to scrollTopIn and
		// scrollTopOut.
		return new ModuleTitleConfig(getTitleLayout(), "TopBar", "scroll"); 
	}
	
	private ModuleTimelineConfig moduleTimelineConfig(){
		// Four variants, chosen by (tablet or fullMode) and then by modal. Only the non-modal
		// tablet or fullMode variant supplies drag and tap drawables, true feature flags,
		// thumbnail and multicam layouts, a tooltip and an OpenMulticamCommand. The other three
		// pass 0 for those resource ids, false for the flags and null for the command.
		if(tablet || fullMode){
			if(!modal){
				// Full timeline; its multicam popup uses the "BottomMulticam" location, which is
				// registered with the scroll-from-bottom animations.
				return new ModuleTimelineConfig (
						R.drawable.tl_drag_element,
						R.drawable.tapped_zone, 
						true, 
					    true, 
					    true, 
					    true,
					    R.layout.timeline_controller, 
					    "timeline.main", 
					    "timeline.overlay.main", 
						"BottomBar", 
						"scroll", 
						R.layout.thumbnails_layout, 
						"timeline.thumbnails", 
						"timeline.overlay.thumbnails", 
						"Bottom", 
						"fade", 
						R.layout.multicam_popup,
						"timeline.multicam", 
						"timeline.overlay.multicam", 
						"BottomMulticam", 
						"scroll", 
						R.layout.ticks_number,
						new OpenMulticamCommand(),
						R.drawable.tooltip_multicam
						);
			} else {
				// Modal on a tablet or in fullMode: same controller layout as the phone modal case
				// below.
				return new ModuleTimelineConfig (
						0,
						0,
						false,
						false,
						false,
						false,
						R.layout.timeline_controller_without_wizard,
						"timeline.main",
						"timeline.overlay.main",
						"BottomBar",
						"scroll",
						0,
						"timeline.thumbnails",
						"timeline.overlay.thumbnails",
						"Bottom",
						"fade",
						0,
						"timeline.multicam", 
						"timeline.overlay.multicam", 
						"Bottom", 
						"scroll", 
						0,
						null,
						0
						);
			}
		}else{
			if(!modal){
				// Non-modal phone: the only variant using the smartphone controller layout.
				return new ModuleTimelineConfig(
						0, 
						0, 
				        false,
				        false,
				        false,
				        false,
						R.layout.timeline_controller_smartphone,
						"timeline.main",
						"timeline.overlay.main", 
						"BottomBar", 
						"scroll", 
						0,
						"timeline.thumbnails",
						"timeline.overlay.thumbnails",
						"Bottom", 
						"fade", 
						0,
						"timeline.multicam",
						"timeline.overlay.multicam",
						"Bottom", 
						"scroll",
						0,
						null,
						0
						);
			} else {
				// Modal phone: identical arguments to the modal tablet branch above.
				return new ModuleTimelineConfig (
						0,
						0,
						false,
						false,
						false,
						false,
						R.layout.timeline_controller_without_wizard,
						"timeline.main",
						"timeline.overlay.main",
						"BottomBar",
						"scroll",
						0,
						"timeline.thumbnails",
						"timeline.overlay.thumbnails",
						"Bottom",
						"fade",
						0,
						"timeline.multicam", 
						"timeline.overlay.multicam", 
						"Bottom", 
						"scroll", 
						0,
						null,
						0
						);
			}
		}
	}
	
	private ModuleAdvertisingConfig moduleAdvertisingConfig(){
		// Bound only when the configuration holds an "advertisement" entry.
		return new ModuleAdvertisingConfig(R.layout.loading_ad_layout, R.id.d3_loading_txt);
	}
	
	private ModuleTagManagerConfig moduleTagManagerConfig(){
		// Points the tag manager at a raw resource bundled with the app.
		return new ModuleTagManagerConfig(R.raw.tracking_configuration);
	}
	
	private ModuleWizardConfig moduleWizardConfig(){
		// subjectBack is an inherited field handed straight to the wizard.
		return new ModuleWizardConfig(R.layout.wizard_layout, "Wizard", "fade", subjectBack);
	}
	
	private ModuleAlertConfig moduleAlertConfig(){
		// The two branches differ only in location: "Alert" on tablets and "AlertSmartphone" on
		// phones, both registered below with scrollTopIn and scrollTopOut. Both open alert videos
		// as popups.
		if(tablet)
			return new ModuleAlertConfig(R.layout.overlay_alert_layout, "Alert", "scroll", new OpenVideoFromAlert(true));
		else
			return new ModuleAlertConfig(R.layout.overlay_alert_layout, "AlertSmartphone", "scroll", new OpenVideoFromAlert(true));
	}
	
	private ModuleEmbeddedEntitlementConfig moduleEmbeddedEntitlementConfig(){
		return new ModuleEmbeddedEntitlementConfig();
	}
	
	/**
	 * Animations are looked up by an (animation name, location) pair, with a per-location fallback
	 * for four locations and a global fade default. Example: the title config's "scroll" and
	 * "TopBar" resolves to scrollTopIn and scrollTopOut. The left-hand locations slide from the
	 * left, the right-hand ones from the right, and the bottom ones from the bottom. Every "fade"
	 * entry uses fadeIn and fadeOut.
	 */
	private IViewAnimationRegistry createAnimationRegistry()
    {
        IViewAnimationRegistry animationRegistry = new AnimationRegistry();
        animationRegistry.registerDefaultAnimation(ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        animationRegistry.registerAnimation("scroll", "MiddleLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        animationRegistry.registerAnimation("scroll", "TopLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        animationRegistry.registerAnimation("scroll", "MiddleRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        animationRegistry.registerAnimation("scroll", "MiddleCenter", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
        animationRegistry.registerAnimation("scroll", "TopRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        animationRegistry.registerAnimation("scroll", "Alert", ViewAnimatorUtils.Animations.scrollTopIn, ViewAnimatorUtils.Animations.scrollTopOut);
		animationRegistry.registerAnimation("scroll", "AlertSmartphone", ViewAnimatorUtils.Animations.scrollTopIn, ViewAnimatorUtils.Animations.scrollTopOut);

        animationRegistry.registerAnimation("fade", "MiddleLeft", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        animationRegistry.registerAnimation("fade", "TopLeft", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        animationRegistry.registerAnimation("fade", "MiddleRight", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        animationRegistry.registerAnimation("fade", "TopRight", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);

        // These four location-only entries repeat the "scroll" choices above for the same
        // locations.
        animationRegistry.registerAnimationForLocation("MiddleLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        animationRegistry.registerAnimationForLocation("TopLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        animationRegistry.registerAnimationForLocation("MiddleRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        animationRegistry.registerAnimationForLocation("TopRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        
        animationRegistry.registerAnimation("scroll", "BottomMulticam", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
        animationRegistry.registerAnimation("scroll", "BottomBar", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
		animationRegistry.registerAnimation("scroll", "TopBar", ViewAnimatorUtils.Animations.scrollTopIn, ViewAnimatorUtils.Animations.scrollTopOut);
        animationRegistry.registerAnimation("scroll", "BottomRight", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
        
        animationRegistry.registerAnimation("fade", "Bottom", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        animationRegistry.registerAnimation("fade", "Wizard", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);

        return animationRegistry;
    }
	
	/**
	 * Maps tick codes, each with a _big or _small suffix, to resource ids, writing into the map
	 * obtained from getImages. Some entries hold 0 instead of a drawable, and a few hold a layout
	 * or view id: "ticktall_small" maps to a layout and "textTickTall" to a view id. Because
	 * Map.put replaces, a key written twice ends with its later value; for example, "goal_big" is
	 * set twice, both times to goa_big.
	 */
	private ImageResolver createImageResolver()
    {
		ImageResolver imageResolver = new ImageResolver();
    	
    	Map<String, Integer> entries = imageResolver.getImages();
		// The placeholder is the same comment_small drawable used for many of the small entries
		// below.
		imageResolver.setPlaceholder(R.drawable.comment_small);
		
		entries.put("ticktall_small", R.layout.ticks_number);
		entries.put("tickshort_small", R.drawable.small_tick);
		entries.put("textTickTall", R.id.txtGame);
		//big images
		entries.put("_big", 0);
		entries.put("shotblocked_big", 0);
		entries.put("com_big", 0);
		entries.put("shotwide_big", 0);
		entries.put("shotonbar_big", 0);
		entries.put("shotonpost_big", 0);
		entries.put("shotontarget_big", 0);
		entries.put("corner_big", 0);
		entries.put("foulcommitted_big", 0);
		entries.put("yellowcard_big", R.drawable.yc_big);		
		entries.put("redcard_big", R.drawable.rc_big);
		entries.put("goal_big", R.drawable.goa_big);
		entries.put("owngoal_big", R.drawable.ogo_big);
		entries.put("penaltygoal_big", R.drawable.png_big);		
		entries.put("penaltywrong_big", 0);		
		entries.put("phasepenaltypenaltygoal_big", R.drawable.ppg_big);		
		entries.put("phasepenaltypenaltywrong_big", R.drawable.ppw_big);				
		entries.put("substitution_big", R.drawable.sb_big);
		entries.put("suspension_big", R.drawable.phase_end_big);
		entries.put("pause_big", R.drawable.phase_end_big);
		entries.put("resume_big", R.drawable.phase_start_big);
		
		entries.put("firsthalfstart_big", R.drawable.phase_start_big);
		entries.put("firsthalfend_big", R.drawable.phase_end_big);
		entries.put("secondhalfstart_big", R.drawable.phase_start_big);		
		entries.put("secondhalfend_big", R.drawable.phase_end_big);		
		entries.put("firstextratimestart_big", R.drawable.phase_start_big);		
		entries.put("firstextratimeend_big", R.drawable.phase_end_big);		
		entries.put("secondextratimestart_big", R.drawable.phase_start_big);		
		entries.put("secondextratimeend_big", R.drawable.phase_end_big);		
		entries.put("penaltystart_big", R.drawable.phase_start_big);		
		entries.put("penaltyend_big", R.drawable.phase_end_big);		

		//small images		
		entries.put("shotblocked_small", R.drawable.comment_small);
		entries.put("com_small", R.drawable.general);
		entries.put("shotwide_small", R.drawable.comment_small);
		entries.put("shotonbar_small", R.drawable.comment_small);		
		entries.put("shotonpost_small", R.drawable.comment_small);
		entries.put("shotontarget_small", R.drawable.comment_small);
		entries.put("corner_small", R.drawable.comment_small);		
		entries.put("foulcommitted_small", R.drawable.comment_small);
		entries.put("yellowcard_small", R.drawable.yc_small);		
		entries.put("redcard_small", R.drawable.rc_small);
		entries.put("goal_small", R.drawable.goa_small);
		entries.put("owngoal_small", R.drawable.ogo_small);
		entries.put("penaltygoal_small", R.drawable.png_small);		
		entries.put("penaltywrong_small", R.drawable.comment_small);		
		entries.put("phasepenaltypenaltygoal_small", R.drawable.ppg_small);		
		entries.put("phasepenaltypenaltywrong_small", R.drawable.ppw_small);			
		entries.put("substitution_small", R.drawable.sb_small);
		entries.put("suspension_small", R.drawable.phase_end_small);
		entries.put("pause_small", R.drawable.phase_end_small);
		entries.put("resume_small", R.drawable.phase_start_small);
		
		entries.put("firsthalfstart_small", R.drawable.phase_start_small);
		entries.put("firsthalfend_small", R.drawable.phase_end_small);
		entries.put("secondhalfstart_small", R.drawable.phase_start_small);		
		entries.put("secondhalfend_small", R.drawable.phase_end_small);		
		entries.put("firstextratimestart_small", R.drawable.phase_start_small);		
		entries.put("firstextratimeend_small", R.drawable.phase_end_small);		
		entries.put("secondextratimestart_small", R.drawable.phase_start_small);		
		entries.put("secondextratimeend_small", R.drawable.phase_end_small);		
		entries.put("penaltystart_small", R.drawable.phase_start_small);		
		entries.put("penaltyend_small", R.drawable.phase_end_small);		
		
		//soccer ticks
		entries.put("goal_big", R.drawable.goa_big);
		entries.put("ogo_big", R.drawable.ogo_big);
		entries.put("png_big", R.drawable.png_big);
		entries.put("sb_big", R.drawable.sb_big);
		entries.put("fhs_big", R.drawable.phase_start_big);
		entries.put("shs_big", R.drawable.phase_start_big);
		entries.put("pnw_big", R.drawable.ppw_big);
		entries.put("rc_big", R.drawable.rc_big);
		entries.put("yc_big", R.drawable.yc_big);
		entries.put("fhe_big", R.drawable.phase_end_big);
		entries.put("she_big", R.drawable.phase_end_big);
		
		entries.put("goal_small", R.drawable.goa_small);
		entries.put("ogo_small", R.drawable.ogo_small);
		entries.put("png_small", R.drawable.png_small);
		entries.put("sb_small", R.drawable.sb_small);
		entries.put("fhs_small", R.drawable.phase_start_small);
		entries.put("shs_small", R.drawable.phase_start_small);
		entries.put("pnw_small", R.drawable.ppw_small);
		entries.put("rc_small", R.drawable.rc_small);
		entries.put("yc_small", R.drawable.yc_small);
		entries.put("fhe_small", R.drawable.phase_end_small);
		entries.put("she_small", R.drawable.phase_end_small);
		
		//cricket ticks
		entries.put("yst_small", R.drawable.cricket_star_small);
		entries.put("wck_small", R.drawable.cricket_red_event_icon_small);
		entries.put("sxr_small", R.drawable.cricket_yellow_event_icon_small);
		entries.put("frr_small", R.drawable.cricket_grey_event_icon_small);
		entries.put("cts_small", R.drawable.cricket_coin_small);
		entries.put("yrv_small", R.drawable.cricket_your_voice_small);
		entries.put("stt_small", R.drawable.cricket_stats_small);
		
		entries.put("yst_big", R.drawable.cricket_star_big);
		entries.put("wck_big", R.drawable.cricket_red_event_icon_big);
		entries.put("sxr_big", R.drawable.cricket_yellow_event_icon_big);
		entries.put("frr_big", R.drawable.cricket_grey_event_icon_big);
		entries.put("cts_big", R.drawable.cricket_coin_big);
		entries.put("yrv_big", R.drawable.cricket_your_voice_big);
		entries.put("stt_big", R.drawable.cricket_stats_big);
		
		//f1 ticks
		entries.put("rad_small", R.drawable.f1_radio_small);
		entries.put("gos_small", R.drawable.f1_start_small);
		entries.put("fly_small", R.drawable.f1_yellow_flag_small);
		entries.put("flr_small", R.drawable.f1_red_flag_small);
		entries.put("flc_small", R.drawable.f1_chequered_flag_small);
		entries.put("pis_small", R.drawable.f1_pitstop_small);
		entries.put("otk_small", R.drawable.f1_overtake_small);
		
		entries.put("rad_big", R.drawable.f1_radio_big);
		entries.put("gos_big", R.drawable.f1_start_big);
		entries.put("fly_big", R.drawable.f1_yellow_flag_big);
		entries.put("flr_big", R.drawable.f1_red_flag_big);
		entries.put("flc_big", R.drawable.f1_chequered_flag_big);
		entries.put("pis_big", R.drawable.f1_pitstop_big);
		entries.put("otk_big", R.drawable.f1_overtake_big);
		
		//hockey ticks
		entries.put("goa_small", R.drawable.hockey_goal_small);
		entries.put("gca_small", R.drawable.hockey_green_card_small);
		entries.put("pco_small", R.drawable.hockey_pen_corner_small);
		entries.put("pst_small", R.drawable.hockey_pen_stroke_small);
		entries.put("hrc_small", R.drawable.hockey_red_card_small);
		entries.put("hyc_small", R.drawable.hockey_yellow_card_small);
		
		entries.put("goa_big", R.drawable.hockey_goal_big);
		entries.put("gca_big", R.drawable.hockey_green_card_big);
		entries.put("pco_big", R.drawable.hockey_pen_corner_big);
		entries.put("pst_big", R.drawable.hockey_pen_stroke_big);
		entries.put("hrc_big", R.drawable.hockey_red_card_big);
		entries.put("hyc_big", R.drawable.hockey_yellow_card_big);

		//tennis ticks
		entries.put("ace_small", R.drawable.tennis_ace_small);
		entries.put("bos_small", R.drawable.tennis_break_of_serve_small);
		entries.put("eom_small", R.drawable.tennis_end_of_match_small);
		entries.put("set_small", R.drawable.tennis_set_small);
		entries.put("tbr_small", R.drawable.tennis_tie_break_small);
		entries.put("som_small", R.drawable.tennis_start_small);
		
		entries.put("ace_big", R.drawable.tennis_ace_big);
		entries.put("bos_big", R.drawable.tennis_break_of_serve_big);
		entries.put("eom_big", R.drawable.tennis_end_of_match_big);
		entries.put("set_big", R.drawable.tennis_set_big);
		entries.put("tbr_big", R.drawable.tennis_tie_break_big);
		entries.put("som_big", R.drawable.tennis_start_big);
		
		//kabaddi ticks		
		entries.put("aot_small", R.drawable.kabaddi_all_out_small);
		entries.put("etm_small", R.drawable.kabaddi_endtime_small);
		entries.put("kgd_small", R.drawable.kabaddi_green_card_small);
		entries.put("rid_small", R.drawable.kabaddi_raid_small);
		entries.put("krd_small", R.drawable.kabaddi_red_card_small);
		entries.put("stm_small", R.drawable.kabaddi_starttime_small);
		entries.put("tkl_small", R.drawable.kabaddi_tackle_small);
		entries.put("kyd_small", R.drawable.kabaddi_yellow_card_small);
		
		entries.put("aot_big", R.drawable.kabaddi_all_out_big);
		entries.put("etm_big", R.drawable.kabaddi_endtime_big);
		entries.put("kgd_big", R.drawable.kabaddi_green_card_big);
		entries.put("rid_big", R.drawable.kabaddi_raid_big);
		entries.put("krd_big", R.drawable.kabaddi_red_card_big);
		entries.put("stm_big", R.drawable.kabaddi_starttime_big);
		entries.put("tkl_big", R.drawable.kabaddi_tackle_big);
		entries.put("kyd_big", R.drawable.kabaddi_yellow_card_big);
		
		return imageResolver;
    }
	
	private IActionMetadataRegistry createActionMetadata(){
		IActionMetadataRegistry actionMetadataRegistry = new ActionMetadataRegistry();
		// Stores the pulled list in the field as well, so it must run after settings are prepared.
		videolistSettings = settings.pullList(VideolistSettings.class);

		// Both branches set a default MenuPriority of 99 and give video list i a priority of 55 -
		// i; with three lists that is 55, 54, 53. Tablets also give play-by-play priority 110.
		if (tablet){
			//set menu position
			actionMetadataRegistry.putDefault("MenuPriority", 99);

			for (int i=0; i<videolistSettings.size(); i++){
				actionMetadataRegistry.put("leftmenu.videolist." + i, "MenuPriority", 55 - i);
			}

			actionMetadataRegistry.put("leftmenu.playbyplay", "MenuPriority", 110);
		} else {
			actionMetadataRegistry.putDefault("MenuPriority", 99);

			for (int i=0; i<videolistSettings.size(); i++){
				actionMetadataRegistry.put("leftmenu.videolist." + i, "MenuPriority", 55 - i);
				// Phones add a menu icon chosen by each list's behavior, compared without regard
				// to case: "modal" or "switch" each get their own icon, and any other value gets
				// no icon entry.
				if(videolistSettings.get(i).behavior.equalsIgnoreCase("modal"))
					actionMetadataRegistry.put("leftmenu.videolist." + i, "MenuIconResource", R.drawable.video_list_modal);
				else if(videolistSettings.get(i).behavior.equalsIgnoreCase("switch"))
					actionMetadataRegistry.put("leftmenu.videolist." + i, "MenuIconResource", R.drawable.video_list_switch);
			}

			actionMetadataRegistry.put("leftmenu.playbyplay", "MenuIconResource", R.drawable.commentary);
		}

		return actionMetadataRegistry;
	}

	/**
	 * canExecute accepts only Alerts, and execute checks the type again, so any other parameter is
	 * ignored rather than cast.
	 */
	private class OpenVideoFromAlert implements ICommand {
		private boolean popup;

		public OpenVideoFromAlert(boolean popup){
			this.popup = popup;
		}

		public boolean canExecute(Object parameter) {
			return parameter instanceof Alerts;
		}

		public void execute(Object parameter) {
			if (parameter instanceof Alerts)
				startAnotherVideoFromAlert((Alerts)parameter , popup);
		}
	}
	/**
	 * Opens a video by its id string, with the popup mode fixed when the instance is built.
	 */
	private class OpenVideoCommand implements ICommand {
		private boolean popup;

		public OpenVideoCommand(boolean popup){
			this.popup = popup;
		}

		public boolean canExecute(Object parameter) {
			return parameter instanceof String;
		}

		public void execute(Object parameter) {
			if (parameter instanceof String)
				startAnotherVideoFromUrl(parameter.toString() , popup);
		}
	}

	/**
	 * Accepts timeline tap bar entries and play-by-play items; every branch opens the multicam
	 * activity with popup true. Any other parameter reaching execute is cast to MulticamMarker.
	 */
	private class OpenMulticamCommand implements ICommand {
		public boolean canExecute(Object parameter) {
			return parameter instanceof TimelineTapBarEntry || parameter instanceof PlayByPlay;
		}

		public void execute(Object parameter) {
			if (parameter instanceof TimelineTapBarEntry){
				startAnotherVideoFromMulticam(((TimelineTapBarEntry)parameter).getVideoRef(), ((TimelineTapBarEntry)parameter).getVideoRefVersion(), true);
			} else if (parameter instanceof PlayByPlay) {
				startAnotherVideoFromMulticam(((PlayByPlay)parameter).getVideoRef(), ((PlayByPlay)parameter).getVideoRefVersion(), true);
			} else {
				startAnotherVideoFromMulticam(((MulticamMarker)parameter).getVideoRef(), ((MulticamMarker)parameter).getVideoRefVersion(), true);		
			}
		}
	}

	private int getTitleLayout()
	{
		// Modal or multicam takes priority over device type; for example, a tablet launched as
		// modal gets the minimal title layout.
		if (modal || multicam)
			return R.layout.title_video_minimal;
		else if (tablet)
		    return R.layout.title_video;
		else
		    return R.layout.title_video_smartphone;
	}

	private int getMenuLayout()
	{
		// Only the tablet flag matters here; modal and fullMode do not change the menu layout.
		if (tablet)
			return R.layout.menu_layout;
		else
		    return R.layout.menu_layout_smartphone;
	}
}
