/*
 * Wraps an injected video player and drives it from a stream of video descriptors, lifecycle
 * events and analytics settings. Each new descriptor arriving on the UI scheduler goes through
 * onVideoDataChanged. That method resolves the playable URI, opens and closes analytics sessions
 * and resumes playback when the source changes. Property changes from the wrapped player come back
 * through onVideoPlayerPropertyChanged. That method rebuilds the absolute-time player context,
 * applies deep-link startup positions once the player is prepared, emits analytics and forwards
 * selected property names to external subscribers. Play, seek and context updates are gated or
 * adjusted by a behavior picked per descriptor from a replaceable selector. After dispose, every
 * guarded public call becomes a no-op.
 */
package com.renrovo.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.renrovo.analytics.AnalyticsPayload;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.ICollectorEventsVideo;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.ITimeParser;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.ImmediateThreadScheduler;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.ExtraKeys;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.ITimer;
import com.renrovo.entitlement.embedded.EmbeddedEntitlementSettings;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class DivaPlayer implements IDivaPlayerControl<Instant>
{
	protected static final long tolerance = 1200;
	
	private static DateFormat deeplinkDateFormat;
	private static final int[] trackMilestones = { 0, 25, 50, 75 };

	static
	{
		// Deep-link absolute times are parsed as UTC wall-clock text with no zone suffix. A fixed
		// English locale keeps parsing independent of the device settings.
		deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
		
	@IInjector.Inject
	private IVideoPlayer videoPlayer;
	
	@IInjector.Inject
	private IObservable<VideoData> videoDataObservable;
	
	@IInjector.Inject
	private IDivaPlayerBehaviorSelector<Instant> videoPlayerBehaviorSelector;
	
	@IInjector.Inject
	private IDivaPlayerTimeResolver<Instant> timeResolver;
	
	@IInjector.Inject
	private ILifeCycleManager mediator;
	
	@IInjector.Inject
	private ITimer analyticsVideoTimer;
	
	@IInjector.Inject
	private IVideoSourceProtector videoSourceProvider;
	
	@IInjector.Inject
	private IVideoSourceProtectorEntitlement videoSourceProviderEntitlement;
	
	@IInjector.Inject
	private Context context;
	
	private IDisposable internalPropertyChangedSubscription;
	private IDisposable videoDataSubscription;

	@IInjector.Inject
	private ModuleDivaConfig divaConfig;
	
	@IInjector.Inject
	private ISettingsProvider settings;	
	
	@IInjector.Inject
	private IAnalyticsEventTracker tracker;
	
	@IInjector.Inject
	private ITimeParser timeParser;
	
	@IInjector.Inject
	private IProductLogger divaLogger;
	
	@IInjector.Inject
	private ICollectorEventsVideo collectorEventsVideo;
	
	@IInjector.Inject
	private IPathComposer pathComposer;
	
	@IInjector.Inject
	private IFailureManager failureManager;
	
	/**
	 * The current descriptor. It starts as VideoData.Empty, and protectVideoSource and
	 * onVideoDataChanged treat that identity as "no video yet".
	 */
	private VideoData videoData;
	/**
	 * Guards only the selector reference, so setPlayerBehaviorSelector and getBehavior see a
	 * consistent value across threads.
	 */
	private Object videoPlayerBehaviorLock;
	private ISubject<String> externalPropertyChangedSubject;
	private DivaPlayerContext<Instant> playerContext;
	/**
	 * Once set by reset(), subscribeToVideoData refuses to subscribe again, including on return to
	 * foreground.
	 */
	private boolean reset;
	/**
	 * Set while the host is backgrounded or buried. onVideoDataChanged then stores the new
	 * descriptor but skips everything else.
	 */
	private boolean background;
	private boolean failed;
	private boolean disposed;
	/**
	 * Set when an open event is tracked and cleared by the first position update, which then emits
	 * the start and play events once.
	 */
	private boolean videoOpenCalled;
	/**
	 * Stays set after the first open, so onDestroyed knows a close event must be sent.
	 */
	private boolean videoOpenCalledThatControlClose;
	private boolean playCalled;
	private boolean startCalled;
	private boolean exitFromDivaContext;
	private int position;
	private int maxPosition;
	private int duration;
	/**
	 * When true, the next protectVideoSource call resolves and sets the player URI again. It
	 * starts true and is set again by endPlay and by a source change.
	 */
	private boolean needSourceProtection;
	private boolean needEntitlementProtection;
	private boolean live;
	private boolean playerReadyCalled;
	private DivaPlayerContext<Instant> savedContext;
	private PlayerStatus savedStatus;
	private String currentPlayerStatus;
	private int delay;
	private String displayMode;
	private String currentLabel;
	/**
	 * Pending absolute position to start from. The next play, playLive or playAt consumes it, and
	 * position updates are ignored while it is set.
	 */
	private Instant startupPosition;
	private int videoAnalyticsEventFrequency;
	/**
	 * Property names, besides position, duration and player status, that are forwarded unchanged
	 * to external subscribers. The match is case-sensitive.
	 */
	private static final List<String> bypassProperties;
	
	private IDisposable videoTimer;
	
	private DivaCoreSettings coreSettings;
	private EmbeddedEntitlementSettings entSettings;
	private Instant absoluteDeepLink;
	private int relativeDeepLink;
	private Bundle bundle;
	
	/**
	 * In milliseconds after parsing. For live assets it sets how far past the trimmed start the
	 * expected end lies.
	 */
	private int baseExpectedVideoDuration;
	private boolean endVideoTracked;
	
	static {
		bypassProperties = Arrays.asList(new String[]{"PlayerContext", "PlayerStatus", "View", "Buffering"});
	}

	public DivaPlayer()
	{
		videoData = VideoData.Empty;
		videoPlayerBehaviorLock = new Object();
		externalPropertyChangedSubject = new Subject<String>();

		currentLabel = "";
		displayMode = "";
		reset = false;
		background = false;
		failed = false;
		videoOpenCalled = false;
		videoOpenCalledThatControlClose = false;
		playCalled = false;
		startCalled = false;
		exitFromDivaContext = false;
		position = 0;
		maxPosition = 0;
		duration = 0;
		needSourceProtection = true;
		needEntitlementProtection = false;
		currentPlayerStatus = "";
		// Period in milliseconds of the UI-thread timer that feeds the current status into the
		// video event arguments.
		delay = 1000;
	}
	
	@IInjector.InjectCompleted
	protected void created()
	{
        // Player property changes are handled on the immediate scheduler, so the player context
        // and analytics update in the same call that reported the change.
        internalPropertyChangedSubscription = Observables
                .from(videoPlayer.onPropertyChanged())
                .observeOn(ImmediateThreadScheduler.mainInstance)
                .subscribe(new Observer<String>() {
					@Override
					public void onNext(String obj) {
						onVideoPlayerPropertyChanged(obj);
					} 
                });
        
        // Built from the empty descriptor at position 0 so getPlayerContext never returns null
        // before the first real video arrives.
        playerContext = buildPlayerContext(videoData, 0);

        mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {

			@Override
			public void onStatuChanged(ILifeCycleManager.State oldStatus, ILifeCycleManager.State newStatus)
			{
				switch (newStatus)
				{
				case Background:
					onBackground();
					break;
				case Buried:
					onBuried();
					break;
				case Foreground:
					// Only a Buried to Foreground transition counts as resuming from buried.
					// Resuming from Background passes false.
					onForeground(oldStatus == ILifeCycleManager.State.Buried ? true : false);
					break;
				case Destroyed:
					onDestroyed();
					break;
				case ExitFromDiva:
					exitFromDivaContext = true;
					break;
				default:
					break;
				}
			}
		});
        
		// The deep-link and settings fields below are read after this subscription. Handlers that
		// run before those reads finish see their default values.
		subscribeToVideoData();
        
		
		bundle = mediator.getArguments();
		relativeDeepLink = loadPlayerRelativePositionFromDeeplink();
		absoluteDeepLink = loadPlayerAbsolutePositionFromDeeplink();
		
		coreSettings = settings.pull(DivaCoreSettings.class);
		entSettings = settings.pull(EmbeddedEntitlementSettings.class);
		
		needEntitlementProtection = entSettings.enabled;
		
		try {
			// The parsed value is used as milliseconds. A parse failure falls back to 120000, the
			// 120 seconds named in the log line.
			videoAnalyticsEventFrequency = timeParser.parseTime(coreSettings.videoAnalyticsEventFrequency, false);
		} catch (IllegalArgumentException e1) {
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Settings file: Value wrong '"+coreSettings.videoAnalyticsEventFrequency+"', default value '120 secs' is set. Configuration section: video, parameter: videoAnalyticsEventFrequency", "error", "video");
			videoAnalyticsEventFrequency = 120000;
		}
		
		// Non-zero values below one second are raised to 1000, so 500 becomes 1000. Zero is kept
		// and later disables the periodic analytics timer.
		if (videoAnalyticsEventFrequency < 1000 && videoAnalyticsEventFrequency != 0) {
			videoAnalyticsEventFrequency = 1000;
			divaLogger.deliverLog(LoggingLevel.DETAILED, "Settings file: timer set to '"+coreSettings.videoAnalyticsEventFrequency+"', using 1 sec as default. Configuration section: video. Parameter: videoAnalyticsEventFrequency", "warning", "video");
		}
		
		
		try {
			baseExpectedVideoDuration = timeParser.parseTime(coreSettings.baseExpectedVideoDuration, false);
		} catch (IllegalArgumentException e1) {
			baseExpectedVideoDuration = DivaCoreSettings.DEFAULT_BASEEXPECTEDVIDEODURATION;
		}
		
		// Multicam takes precedence over modal when both flags are set.
		if (divaConfig.multicam)
		{
			displayMode = "multicam";
		}
		else if (divaConfig.modal)
		{
			displayMode = "modal";
		}
		else
		{
			displayMode = "single";
		}
		
		collectorEventsVideo.updateEventVideoArguments("video_display_mode",displayMode);
	}

	@Override
	public void play()
	{
		if (disposed){
			return;
		}
		
		// asset state 2 is live, 3 is on demand
		if (startupPosition != null)
		{
			// A pending startup position takes priority over a plain play. playAt clears it and
			// still goes through the behavior gate.
			playAt(startupPosition, videoData.assetState == 2);
			startupPosition = null;
		}
		else if (getBehavior().onCanPlay(this, timeResolver))
		{			
			// The URI is resolved only when the behavior allows playback and a new source is
			// pending, just before the player is told to play.
			protectVideoSource();
			
			videoPlayer.play();
		}
	}
	
	@Override
	public void playLive()
	{
		if (disposed){
			return;
		}
		
		if (startupPosition != null)
		{
			playAt(startupPosition, videoData.assetState == 2);
			startupPosition = null;
		}
		else if (getBehavior().onCanPlay(this, timeResolver))
		{
			protectVideoSource();
			
			videoPlayer.playLive();
		}
	}

	@Override
	public void playAt(Instant position, boolean isLive)
	{
		if (disposed){
			return;
		}
		// Cleared before the behavior check, so a refused playAt still discards any pending
		// startup position.
		startupPosition = null;
		
		if (getBehavior().onCanPlay(this, timeResolver))
		{
			long stpos = videoData.timeCodeIn.toInstant().getMillis();
			long lpos = timeResolver.convertPositionToLong(position);
		
			protectVideoSource();
			
			// The player works in offsets from the asset's time code in. For example, a time code
			// in at 10:00:00 and a target of 10:00:30 give 30000 ms.
			videoPlayer.playAt(lpos - stpos, isLive);
		}
	}

	@Override
	public void pause()
	{
		if (disposed){
			return;
		}
		
		protectVideoSource();
		
		videoPlayer.pause();
		collectorEventsVideo.updateEventVideoArguments("video_current_status", "pause");
		// The pause event is tracked on every call that reaches here, whatever the player's
		// previous status.
		tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPause(collectorEventsVideo.getEventVideoArguments(), false)));
	}

	@Override
	public void endPlay()
	{
		if (disposed){
			return;
		}
		
		videoPlayer.endPlay(false);
		
		// Forces the next play to resolve and set the URI again.
		needSourceProtection = true;
	}

	@Override
	public void endPlay(boolean isPlaybackCompleted)
	{
		if (disposed){
			return;
		}
		
		videoPlayer.endPlay(isPlaybackCompleted);
		
		needSourceProtection = true;
	}

	@Override
	public void seek(Instant position)
	{
		if (disposed){
			return;
		}
		
		long stpos = videoData.timeCodeIn.toInstant().getMillis();
		// The behavior may replace the requested target before it is converted to milliseconds.
		long lpos = timeResolver.convertPositionToLong(getBehavior().onSeekCalled(this, position, timeResolver));
		long trimIn = videoData.trimIn != null ? videoData.trimIn.toStandardDuration().getMillis() : 0;
		
		lpos -= stpos;
		
		// A seek to the exact current offset does nothing and produces no analytics event.
		if (lpos == videoPlayer.getPosition())
			return;
		
		// Reported in whole seconds from the trimmed start. An offset of 95000 with trimIn 5000
		// gives 90.
		long positionSeekTrack = (lpos - trimIn)/1000;
		
		tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoSeek(collectorEventsVideo.getEventVideoArguments(), positionSeekTrack, false)));
		videoPlayer.seek(lpos);
	}

	private void setLive(boolean live)
	{
		if (disposed){
			return;
		}
		
		// "Live" is emitted only when the value actually flips.
		if (this.live != live)
		{
			this.live = live;
			
			externalPropertyChangedSubject.onNext("Live");
		}
	}
	
	@Override
	public boolean isLive() {
		return live;
	}
	
	@Override
	public PlayerStatus getPlayerStatus()
	{
		// A disposed player reports Error rather than touching the released player.
		return disposed ? PlayerStatus.Error : videoPlayer.getPlayerStatus();
	}

	@Override
	public DivaPlayerContext<Instant> getPlayerContext()
	{
		return playerContext;
	}

	@Override
	public IObservable<String> onPropertyChanged()
	{
		return externalPropertyChangedSubject;
	}

	@Override
	public boolean isBuffering()
	{
		return disposed ? false : videoPlayer.isBuffering();
	}

	@Override
	public void setStartupPosition(Instant position)
	{
		startupPosition = position;
	}

	@Override
	public Instant getStartupPosition()
	{
		return startupPosition;
	}

	@Override
	public void dispose()
	{
		if (disposed)
		{
			return;
		}

		// Set first so every guarded method returns early while the references below are released
		// and nulled.
		disposed = true;
		
		unsubscribeFromVideoData();
		
		internalPropertyChangedSubscription.dispose();
		
		externalPropertyChangedSubject.dispose();
		
		videoPlayer.dispose();
		
		internalPropertyChangedSubscription = null;
		externalPropertyChangedSubject = null;
		videoDataSubscription = null;
		videoPlayer = null;
		videoData = null;
		videoPlayerBehaviorSelector = null;
	}

	@Override
	public void registerView(View view)
	{
		if (disposed || videoPlayer == null)
			return;
		
        videoPlayer.setView(view);
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (disposed || videoPlayer == null)
			return;
		
		videoPlayer.setVisible(visible);
	}

	@Override
	public void setVolume(float volume){
		if (disposed || videoPlayer == null)
			return;
		
		videoPlayer.setVolume(volume);
	}
	
	@Override
	public void reset() 
	{
		if (disposed)
			return;
		
		// Blocks later resubscription. A descriptor that arrives after a reset therefore never
		// reaches onVideoDataChanged.
		reset = true;
		unsubscribeFromVideoData();
		
		if (internalPropertyChangedSubscription != null){
			internalPropertyChangedSubscription.dispose();
		}
		
		videoData = VideoData.Empty;

		if (videoPlayer.getPlayerStatus().isActivePlayback())
			videoPlayer.endPlay(false);

		// Clears the player's source. The Empty descriptor also makes protectVideoSource skip, so
		// no URI is set again until a new source is processed.
		videoPlayer.setUri(null);
		
		needSourceProtection = false;
	}

	@Override
	public void setPlayerBehaviorSelector(IDivaPlayerBehaviorSelector<Instant> selector) {
		// Null selectors are ignored, so getBehavior has a selector until dispose.
		if (disposed || selector == null)
			return;
		
		synchronized (videoPlayerBehaviorLock)
		{
			videoPlayerBehaviorSelector = selector;
		}
	}
	
	@Override
	public IDivaPlayerBehaviorSelector<Instant> getPlayerBehaviorSelector() {
		synchronized (videoPlayerBehaviorLock)
		{
			return videoPlayerBehaviorSelector;
		}
	}

	@Override
	public boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability) {
		return videoPlayer.askCapabilityVideoPlugin(capability);
	}

	private void setPlayerContext(DivaPlayerContext<Instant> playerContext)
	{
		// An equal context is dropped, so subscribers see "PlayerContext" only for real changes.
		if (disposed || (this.playerContext != null && this.playerContext.equals(playerContext)))
			return;

		this.playerContext = playerContext;

		externalPropertyChangedSubject.onNext("PlayerContext");

	}
	
	private void onVideoDataChanged(final VideoData newVideoData)
	{		
		// Null descriptors and ones equal to the current descriptor are ignored entirely.
		if (disposed || newVideoData == null || newVideoData.equals(videoData))
			return;
		
		final VideoData oldVideoData = videoData;
		
		// Stored even while backgrounded. The later steps then compare against it once the host
		// returns.
		videoData = newVideoData;
		
		if (background)
			return;
		
		PlayerStatus oldStatus = getPlayerStatus();
		
		// An empty original source on the previous descriptor also counts as a change, so the
		// first real source is always resolved.
		boolean videoSourceChanged = !newVideoData.originaVideoSource.equals(oldVideoData.originaVideoSource) || 
				oldVideoData.originaVideoSource.equals("");
		boolean oldVideoDataEmpty = oldVideoData == VideoData.Empty;
		boolean defaultTrackChanged = !newVideoData.audioTracks.Default.equals(oldVideoData.audioTracks.Default);
		
		boolean nameChanged = false;
		boolean assetStateChangedfromLiveToVod = oldVideoData.assetState == 2 &&
				newVideoData.assetState == 3;
		
		// The default id is used here as an index into the track list and checked against its
		// bounds. Only the label at that index is compared with the last applied label.
		if (newVideoData.audioTracks.getDefaultIdNumeric() != -1
        					&& newVideoData.audioTracks.getDefaultIdNumeric() < newVideoData.audioTracks.audioTrack.size())
		{

			if (!(newVideoData.audioTracks.audioTrack.get(newVideoData.audioTracks.getDefaultIdNumeric()).label.equals(currentLabel)))
			{
				nameChanged = true;
			}

		}
		
		videoPlayer.setVideoSourceInformation(videoData.videoFormat, videoData.dvrType != 1);
		
		// Only a changed source schedules the URI to be resolved again.
		needSourceProtection = videoSourceChanged;
		
		getBehavior().setDvrType(newVideoData.dvrType);
		
		if (videoSourceChanged)
		{
			if (!oldVideoDataEmpty) {
				// Remembers where the previous video was so playback can resume there after the
				// switch.
				startupPosition = getPlayerContext().getCurrentPosition();

				int totalTimeView = Integer.parseInt((String) collectorEventsVideo.getEventVideoArguments().get("video_total_time_view"));
				// Time viewed since the last report is the running total minus the timer's last
				// mark. For example, 300 and 120 give 180, and the mark then moves to 300.
				int lastTimeView = totalTimeView - (int)analyticsVideoTimer.getLastTimeMillis();
				analyticsVideoTimer.setLastTimeMillis(totalTimeView);
				
				collectorEventsVideo.updateEventVideoArguments("video_last_time_view", Integer.toString(lastTimeView));
				
				tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPlaybackInfo(collectorEventsVideo.getEventVideoArguments(), false)));
				// Removed again so this one-off argument does not leak into later events.
				collectorEventsVideo.getEventVideoArguments().remove("video_last_time_view");
				
				tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoClose(collectorEventsVideo.getEventVideoArguments(), false)));
				
				// Resets the analytics state so the new video starts a fresh session.
				startCalled = false;
				currentPlayerStatus = "";
				duration = 0;
				analyticsVideoTimer.stop();				
				collectorEventsVideo.resetEventsArguments();
				analyticsVideoTimer.setLastTimeMillis(0);
				
				if (videoTimer!=null){
					videoTimer.dispose();
					videoTimer = null;
				}
			}
			
			if(!videoData.equals("")){
				
				tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoOpen(displayMode,false)));
				
				// Every delay milliseconds on the UI thread, the current status is pushed into the
				// event arguments unless everything is globally stopped.
				videoTimer = Observables
						.every(delay, TimeUnit.MILLISECONDS, UiThreadScheduler.instance)
						.where(new Func<Long,Boolean>() {
							@Override
							public Boolean invoke(Long obj) {
								return !SingletonDiva.isStopAll();
							}})
						.subscribe(new Observer<Long>() {

					@Override
					public void onNext(Long obj) {
						collectorEventsVideo.updateEventVideoArgumentsBasedOnStatus(currentPlayerStatus, delay);
						
					}
				});
				if (videoAnalyticsEventFrequency > 0) {
					analyticsVideoTimer.start(videoAnalyticsEventFrequency);
				} else {
					divaLogger.deliverLog(LoggingLevel.DETAILED, "Settings file: timer set to 0, disabling it. Configuration section: video. Parameter: videoAnalyticsEventFrequency", "warning", "video");
				}
				
				videoOpenCalled = true;
				videoOpenCalledThatControlClose = true;
			}
		}
		
		if (assetStateChangedfromLiveToVod)
		{
			// When an asset turns from live to on demand, it restarts from the context start
			// position.
			startupPosition = getPlayerContext().getStartPosition();
		}
		
		// Resolves the new URI here, when a source change set the flag, before any playback is
		// resumed.
		protectVideoSource();
		
		// Playback is resumed at the saved or start position only on a real switch that was
		// Playing, Error or Reset. The first video after Empty never starts here.
		if ((videoSourceChanged || assetStateChangedfromLiveToVod) && !oldVideoDataEmpty && (oldStatus == PlayerStatus.Playing || oldStatus == PlayerStatus.Error || oldStatus == PlayerStatus.Reset))
		{
			playAt(getStartupPosition(), videoData.assetState == 2);
		}
		
		if (!videoSourceChanged)
		{
			// With the same source, only the times change. The context is rebuilt from the
			// player's current offset and adjusted by the behavior.
			DivaPlayerContext<Instant> cctx = buildPlayerContext(newVideoData, videoPlayer.getPosition());
			DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
			
			setPlayerContext(rebuildPlayerContext(cctx2, cctx));
		}
		
		setLive(videoData.assetState == 2);

		
		// avoid to reset audio track using default if nothing changes
		if (defaultTrackChanged || videoSourceChanged || nameChanged)
		{
			// set the default audio track as indicated in videodata
			UiThreadScheduler.instance.schedule(new Runnable() {
				
				@Override
				public void run() {
					// Checked again because the player may be disposed or reset during the delay.
					if(videoData == null || disposed) return;
					VideoData.AudioTracks audio = videoData.audioTracks;
					if (audio == null || audio.audioTrack.size() == 0)
						return;
					
					
					int audioId;
					try
					{
						// A malformed default id throws NumberFormatException. The message is
						// logged and the current track is left unchanged.
						audioId = audio.getDefaultId();
					} 
					catch (NumberFormatException e)
					{
						divaLogger.deliverLog(LoggingLevel.STANDARD, "Error selecting in the videodata the audio track with index: '"+e.getMessage()+"'. The current audio is not changed", "error", "audiotrack");
						
						return;
					}
					
					if (audioId >= 0)
					{
						String label = null;
						
						// Here the track is matched by its audio id, not by list position. The
						// first match wins and its label is remembered for the foreground restore.
						for (VideoData.AudioTrack track : audio.audioTrack)
						{
							if (track.getAudioId() == audioId)
							{
								label = track.label;
								
								currentLabel = label;
								
								break;
							}
						}
						
						if (label == null)
						{
							divaLogger.deliverLog(LoggingLevel.STANDARD, "Error selecting in the videodata the audio track with index: '"+audioId+"'. The current audio is not changed", "error", "audiotrack");
	 						
	 						return;
						}
						else
						{
 							divaLogger.deliverLog(LoggingLevel.DETAILED, "The audio track selected in the videodata is label: '"+label+"' and index: '"+audioId+"'", "info", "audiotrack");

							videoPlayer.setCurrentAudioTrackName(label);
						}						
					}
					else
					{
						divaLogger.deliverLog(LoggingLevel.STANDARD, "Error selecting in the videodata the audio track with index: '"+audioId+"'. The current audio is not changed", "error", "audiotrack");
							
						return;
					}
				}
			}, 500, TimeUnit.MILLISECONDS);

		}
	}
	
	private void onVideoPlayerPropertyChanged(final String property)
	{
		PlayerStatus p = videoPlayer.getPlayerStatus();
		
		if (property.equalsIgnoreCase("position") || property.equalsIgnoreCase("duration"))
		{
			// Position updates are ignored until playback is active and any pending startup
			// position has been consumed. Otherwise the context would show the pre-seek position.
			if (p.isActivePlayback() && startupPosition == null)
			{
				DivaPlayerContext<Instant> cctx = buildPlayerContext(videoData, -1);
				DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
				
				setPlayerContext(rebuildPlayerContext(cctx2, cctx));
				
				trackPlayerContext();
				
				// Runs once per opened video: the first position update after an open emits both
				// the start and the play events.
				if(videoOpenCalled && !failed) {
					collectorEventsVideo.updateEventVideoArguments("video_current_bitrate", Long.toString(0L));
					tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoStart(collectorEventsVideo.getEventVideoArguments(), false)));
					tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPlay(collectorEventsVideo.getEventVideoArguments(), false)));
					
					videoOpenCalled = false;
					startCalled = true;
					playCalled = true;
				}
			}
		}
		else if (property.equalsIgnoreCase("playerstatus"))
		{
			// Only these three statuses feed the periodic status timer. Others leave the last one
			// in place.
			if (p == PlayerStatus.Playing || p == PlayerStatus.Paused || p == PlayerStatus.Error)
			{
				this.currentPlayerStatus = p.toString();
			}
			
			// Runs once per instance, because playerReadyCalled is set below and never cleared in
			// this class.
			if (p.isPreparedForPlayback() && !playerReadyCalled)
			{
				DivaPlayerContext<Instant> cctx = buildPlayerContext(videoData, -1);
				DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
				
				setPlayerContext(rebuildPlayerContext(cctx2, cctx));
				
				if (relativeDeepLink >= 0)
					setStartupPosition(getPlayerContext().getStartPosition().plus(relativeDeepLink*1000));
				
				// An absolute deep link overrides a relative one.
				if (absoluteDeepLink != null)
					setStartupPosition(absoluteDeepLink);
				
				// For on-demand assets, a missing or too-early startup position is raised to the
				// context start.
				if ((getStartupPosition() == null || playerContext.getStartPosition().isAfter(getStartupPosition())) && videoData.assetState == 3)
				{
					setStartupPosition(playerContext.getStartPosition());
				}
				
				getBehavior().onPlayerReady(this, timeResolver);

				playerReadyCalled = true;
			}
			
			// Status changes are forwarded before the end, error and play handling below.
			externalPropertyChangedSubject.onNext(property);
			
			if (p == PlayerStatus.PlaybackCompleted)
			{
				getBehavior().onVideoEnded(this, timeResolver);

				// The end event is sent at most once per instance. The flag is never reset in this
				// class.
				if(!endVideoTracked) {
					tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoEnd(collectorEventsVideo.getEventVideoArguments(), false)));
					endVideoTracked = true;
				}
			}
			else if(p == PlayerStatus.Error)
			{
				// Only the first error is reported until a Prepared status clears the flag.
				if(!failed) {
					collectorEventsVideo.updateEventVideoArguments("video_current_status", "error");
					tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoError(collectorEventsVideo.getEventVideoArguments(), false)));
					failed = true;
				}
			}
			else if(p == PlayerStatus.Prepared) 
			{
				// a newly prepared video clears the previous error state
				failed=false;
			}
			else if(p == PlayerStatus.Reset)
				playCalled = false;
			else if(p == PlayerStatus.Paused)
				playCalled = false;
			else if(p == PlayerStatus.Playing && !playCalled && startCalled)
			{
				collectorEventsVideo.updateEventVideoArguments("video_current_status", "play");
				tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPlay(collectorEventsVideo.getEventVideoArguments(), false)));
				playCalled = true;
			}
		} else
		if (bypassProperties.contains(property))
			externalPropertyChangedSubject.onNext(property);
		
	}
	private void subscribeToVideoData(){
		if (reset || disposed)
			return;
		
		// Any previous subscription is dropped first, so returning to foreground never leaves two
		// handlers on the stream.
		if (videoDataSubscription != null){
			videoDataSubscription.dispose();
			videoDataSubscription = null;
		}

		videoDataSubscription = Observables
				.from(videoDataObservable)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<VideoData>() {

					@Override
					public void onNext(VideoData obj) {
						onVideoDataChanged(obj);
					}
				});
	}
	
	private void unsubscribeFromVideoData(){
		if (videoDataSubscription != null){
			videoDataSubscription.dispose();
			videoDataSubscription = null;
		}
	}
	
	private void protectVideoSource(){
		if (videoData == VideoData.Empty)
			return;
		
		if (!needSourceProtection)
			return;
		
        // The URI is built in stages from the original source: optional entitlement rewrite,
        // optional path composition, then the final source provider. Each stage works on the
        // previous result.
        videoData.videosource = videoData.originaVideoSource;
		if (needEntitlementProtection){
			videoData.videosource = videoSourceProviderEntitlement.videoSourceForEntitlement(videoData);
		}
		
		if (coreSettings.allowPathResolver) {
			videoData.videosource = pathComposer.compose(videoData.videosource);
			divaLogger.deliverLog(LoggingLevel.VERBOSE, "Video source after path resolver: '"+videoData.videosource+"'", "info", "video");
		}
		
		videoData.videosource = videoSourceProvider.videoSourceFor(videoData);
		
		// An empty result is reported to the failure manager as a severe player failure.
		if (videoData.videosource.equals("")) {
			failureManager.sendFailure(new DivaFailure.VideoPlayerFailed(Failure.Severity.Severe, "Failed parsing VideoData"));
		}
		
		videoPlayer.setUri(Uri.parse(videoData.videosource));
		
		// Cleared so later play, pause or seek calls reuse the URI until endPlay or a source
		// change sets the flag again.
		needSourceProtection = false;
	}
	
	private IDivaPlayerBehavior<Instant> getBehavior()
	{
		IDivaPlayerBehaviorSelector<Instant> selector;
		synchronized (videoPlayerBehaviorLock)
		{
			// Only the reference is read under the lock. The behavior lookup runs outside it and
			// is chosen for the current descriptor.
			selector = videoPlayerBehaviorSelector;
		}
		
		return selector.getBehavior(videoData);
	}

	/**
	 * A customPosition of -1 uses the player's live offset. Any value of 0 or more is used as the
	 * offset instead. All results are absolute times: the time code in plus an offset.
	 */
	private DivaPlayerContext<Instant> buildPlayerContext(final VideoData vd, long customPosition) {
		long position = videoPlayer.getPosition();

		long o = vd.timeCodeIn.toInstant().getMillis();
		long ti = vd.trimIn != null ? vd.trimIn.toStandardDuration().getMillis() : 0;
		long to =  0;
		
		// Per the asset state note above, only on-demand assets use trimOut as the end. Otherwise
		// the end comes from the player duration.
		if(vd.assetState == 3)
			to = vd.trimOut != null ? vd.trimOut.toStandardDuration().getMillis() : 0;
		
		// A missing or non-positive end falls back to the player duration. For example, with
		// trimOut absent and a duration of 600000, the end is time code in plus 600000.
		if(to <= 0)
			to = videoPlayer.getDuration();
		
		return new DivaPlayerContext<Instant>(
				 timeResolver.convertLongToPosition(o + ti), 
				 timeResolver.convertLongToPosition(o + (customPosition >= 0 ? customPosition : position)), 
				 timeResolver.convertLongToPosition(o + to),
				 timeResolver.convertLongToPosition(o),
				 vd.assetState == 2 ? timeResolver.convertLongToPosition(o + ti + baseExpectedVideoDuration)
						 						  : timeResolver.convertLongToPosition(o + to)
				 );
	}
	
	private DivaPlayerContext<Instant> rebuildPlayerContext(final DivaPlayerContext<Instant> behaviored, 
			final DivaPlayerContext<Instant> original) {
		// Keeps the behavior-adjusted start, current and end positions. The unadjusted start and
		// end of the built context are passed through as the fourth and fifth arguments.
		return new DivaPlayerContext<Instant>(behaviored.getStartPosition(), 
				behaviored.getCurrentPosition(), 
				behaviored.getEndPosition(),
				original.getStartPosition(), 
				original.getEndPosition(),
				behaviored.getOriginalVideoStart(), behaviored.getExpectedEnd());
		
	}
	
	private void trackPlayerContext() {		
		long current = timeResolver.convertPositionToLong(playerContext.getCurrentPosition());
		long start = timeResolver.convertPositionToLong(playerContext.getVideoStartPosition());
		long end = timeResolver.convertPositionToLong(playerContext.getVideoEndPosition());
		
		// Position and duration are whole seconds relative to the video start.
		position = (int) ((current -start)/1000);
		duration = (int) ((end-start)/1000);
		
		// maxPosition is a high-water mark, so seeking backwards never lowers it.
		if (position > maxPosition){
			maxPosition = position;
		}
		int maxPositionPercentage = 0;
		if (duration != 0){
			// Integer percentage of the furthest point reached. maxPosition 30 with duration 120
			// gives 25. A zero duration leaves it at 0.
			maxPositionPercentage = (int) Math.floor(maxPosition*100/duration);
		}
		
		collectorEventsVideo.updateEventVideoArguments("video_duration", Long.toString(duration));
		collectorEventsVideo.updateEventVideoArguments("video_current_time", Long.toString(position));
		collectorEventsVideo.updateEventVideoArguments("video_current_bitrate", Long.toString(getVideoBitrate()));
		collectorEventsVideo.updateEventVideoArguments("video_max_time_reach", Long.toString(maxPosition));
		collectorEventsVideo.updateEventVideoArguments("video_max_precentage_reach", Long.toString(maxPositionPercentage));
	}
	
	private int getVideoBitrate()
	{
		// Scaled down by 1000 and rounded, so 2500000 becomes 2500.
		return Math.round(videoPlayer.getBitrate()/1000);
	}
	
	private int loadPlayerRelativePositionFromDeeplink() {
		
		// A missing key gives -1, the same as an explicit -1, so both count as missing here.
		int relativeTime = bundle.getInt(ExtraKeys.EXTRA_DEEPLINK_RELATIVE, -1);
		if (relativeTime == -1) 
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Relative deep link missing or wrong: " + 
					bundle.getInt(ExtraKeys.EXTRA_DEEPLINK_RELATIVE), "warning", "deep link");
		
		return relativeTime;
	}

	private Instant loadPlayerAbsolutePositionFromDeeplink() {
		
		Instant instant = null;
		String deeplinkAbsolute = bundle.getString(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE);
		
		if (deeplinkAbsolute != null && !deeplinkAbsolute.equals("") )
		{					
			try 
			{
				instant = new Instant(deeplinkDateFormat.parse(deeplinkAbsolute).getTime());
								
				// Clears the key after a successful parse, so a later read of the same Bundle
				// treats the absolute link as missing.
				bundle.putString(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE, "");
			} 
			catch (Exception e)
			{
				// A parse failure leaves no absolute startup position and only logs a warning.
				instant = null;
				divaLogger.deliverLog(LoggingLevel.STANDARD, "Absolute deep link wrong: " + deeplinkAbsolute, "warning", "deep link");
			}
		} 
		else
		{
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Absolute deep link missing or empty." , "warning", "deep link");
		}
		
		return instant;
	}
	
	private void onBackground() {
		// Stops descriptor updates while hidden. onForeground subscribes again.
		unsubscribeFromVideoData();
		background = true;
		// Saved so onForeground can hand the pre-background state to the behavior's resume hook.
		savedContext = getPlayerContext();
		savedStatus = getPlayerStatus();
		// A finished video is reported as ended rather than suspended.
		if (getPlayerStatus() == PlayerStatus.PlaybackCompleted)
		{
			getBehavior().onVideoEnded(this, timeResolver);
		}
		else 
		{
			getBehavior().onPlayerSuspend(this, timeResolver);	
		}
	}

	private void onBuried() {
		unsubscribeFromVideoData();
		background = true;
		savedContext = getPlayerContext();
		savedStatus = getPlayerStatus();
		if (savedStatus == PlayerStatus.Playing) {
			// A buried video that was playing is reported as paused by the periodic status timer.
			currentPlayerStatus = PlayerStatus.Paused.toString();
		}
		getBehavior().onPlayerBuried(this, timeResolver);	
	}
	
	private void onForeground(boolean fromBuried) {
		subscribeToVideoData();
		background = false;
		// The behavior receives the saved context, the saved status and whether the host came back
		// from buried.
		getBehavior().onPlayerResume(this, savedContext, savedStatus, timeResolver, fromBuried);
		
		// without background persistence, reapply the selected audio track when returning from background
		if (!askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence)
				&& (!currentLabel.equals("")))
		{
			videoPlayer.setCurrentAudioTrackName(currentLabel);
		}
		
		// Cleared so a later resume never receives stale state.
		savedContext = null; savedStatus = null;
	}
	
	private void onDestroyed() {
		// Closes the analytics session the same way a source switch does: playback info with the
		// time viewed since the last mark, then the close event, then the timers are stopped.
		if(videoOpenCalledThatControlClose) {
			int totalTimeView = Integer.parseInt((String) collectorEventsVideo.getEventVideoArguments().get("video_total_time_view"));
			int lastTimeView = totalTimeView - (int)analyticsVideoTimer.getLastTimeMillis();
			analyticsVideoTimer.setLastTimeMillis(totalTimeView);
			
			collectorEventsVideo.updateEventVideoArguments("video_last_time_view", Long.toString(lastTimeView));
			
			tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPlaybackInfo(collectorEventsVideo.getEventVideoArguments(), false)));
			collectorEventsVideo.getEventVideoArguments().remove("video_last_time_view");
			
			tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoClose(collectorEventsVideo.getEventVideoArguments(), false)));
			
			analyticsVideoTimer.stop();
			
			if (videoTimer!=null){
				videoTimer.dispose();
				videoTimer = null;
			}
		}
		// The tracker session is stopped only when the lifecycle reported an exit beforehand.
		if(exitFromDivaContext){
			Log.e("TAGMANAGER","Stop session GTM");
			
			tracker.stopSession();
			
		}
	}
}
