/*
 * Turns a video player's notifications into bindable properties for a timeline bar and a hidden
 * diagnostics panel. The constructor makes two subscriptions, both observed on the UI thread: one
 * for VideoData updates and one for four player property names. onPlayerSomethingChanged then
 * recomputes button states, the live, replay and not-ready flags, the slider value, and the start,
 * current and end durations the view shows. User commands call the player control directly; slider
 * drags are bracketed by doStartSeek and doEndSeek so player updates do not overwrite the value
 * mid-drag. Most setters raise a change event only on a real change, and dispose ends both
 * subscriptions.
 */
package com.renrovo.timeline.viewmodels;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.SingleThreadScheduler;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.bootstrap.DefaultTimeValueResolver;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Instant;
import org.joda.time.Period;

public class TimelineViewModel extends ViewModel {

    /**
     * Number of doMaybeShowVideoEasterEgg calls needed before the diagnostics panel opens.
     */
    public static final int VIDEO_EASTER_EGG_CLICKS = 5;
	/**
	 * Divisor for the extra room past the expected end in live-tail mode: the span from start to
	 * expected end is divided by 20, so a one-hour span of 3,600,000 ms adds 180,000 ms.
	 */
	public static final int DYNAMIC_RIGHT_DIVIDER_OFFSET = 20;
	/**
	 * Default slider range bounds in slider units; the value also starts at KMIN.
	 */
	private static final float KMIN = 0;
	private static final float KMAX = 100;
	/**
	 * Twenty seconds in milliseconds; a live stream that is playing within this distance of the
	 * video end counts as live now, otherwise as replay.
	 */
	private static final int LIVE_TOLERANCE = 20 * 1000;
	private static final float KMINZOOMPERCENT = 100.0f;
	private static final float KMAXZOOMPERCENT = 500.0f;
	private static final float KZOOMINOUTDELTAPERCENT = 50.0f;

	/**
	 * Last DVR type received from VideoData; it starts at 2, which setEasterEggDvrType labels
	 * LIMITED, and only the value 1 changes how onPlayerSomethingChanged builds its durations.
	 */
	private int dvrType = 2;
	private boolean isReplayMode;
	private boolean isLiveNow;
	private boolean isLive;
	private boolean isVod;
	private boolean isNotReady;
	private boolean isDvrTypeNone;	
	
	private boolean noneWithMatch;
	private boolean noneWithoutMatch;
	private boolean noMatchNoNone;
	private boolean matchWithoutNone;
	private boolean disposed;
	private boolean isFinished;
	private boolean isChapters;
	private boolean settingsEnabled=true;

	private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean obj) {
			return !obj;			
		}
	};
	
	private Predicate<Boolean> isTrue = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean obj) {
			return obj;			
		}
	};
	
	private boolean isBuffering;
	private IWizardManager wizardManager;
	private IScreenManager screen;
	private boolean isAbleToPlay;
	private boolean isAbleToPause;
	private IAnalyticsEventTracker tracker; 

	/**
	 * Slider range and position in slider units, converted to and from player times by
	 * timeValueResolver.
	 */
	private float minimumValue;
	private float maximumValue;
	private float value;
	
	/**
	 * Durations published to the view; for a live stream with DVR type 1 they are measured from a
	 * year-0 UTC instant, otherwise from the timeline start.
	 */
	private Duration currentInstant;
	private Duration startInstant;
	private Duration endInstant; //virtual end of the timeline
	private Duration videoEndInstant; //real end of video
	
	private IDivaPlayerTimeValueResolver<Instant> timeValueResolver;
	private IDivaPlayerControl<Instant> divaPlayerControl;
	/**
	 * Player position and the wall-clock time it was sampled, both refreshed on every player
	 * change.
	 */
	private Instant oldPosition;
	private Instant oldSampleTime;
	private int fillWidth;
	private int containerWidth;
	private IVisualCueService visualCueService;
	/**
	 * Step in milliseconds used by doSeekBack.
	 */
	private int seekBackMilliseconds;
	private String goLiveCaption;
	private String liveCaption;
	/**
	 * True between doStartSeek and doEndSeek; while it is set, player updates leave the slider
	 * value alone.
	 */
	private boolean isSeekStarted;
	/**
	 * Handles for the constructor's two subscriptions, released in dispose.
	 */
	private IDisposable videoDataSubscription;
	private IDisposable playerSubscription;
	
	public TimelineViewModel(final IWizardManager wizardManager,
							 final IScreenManager screen,
							 final IDivaPlayerControl<Instant> divaPlayerControl,
							 final IActionItemStore actionStore,
							 final IAnalyticsEventTracker tracker,
							 final IVisualCueService visualCueService,
							 final IObservable<VideoData> videoData,
							 final IDataApprover dataApprover,
							 final IVocabulary vocabulary,
							 final int seekBackMilliseconds,
							 final boolean wizardenabled,
							 final boolean chaptersEnabled) {

		this.tracker = tracker;
		minimumValue = KMIN;
		maximumValue = KMAX;
		value = KMIN;
		this.wizardManager = wizardManager;
		this.screen = screen;
		startInstant = Duration.ZERO;
		currentInstant = Duration.ZERO;
		endInstant = Duration.ZERO;
		videoEndInstant = Duration.ZERO;
		// The resolver is fixed here and cleared by dispose.
		timeValueResolver = new DefaultTimeValueResolver();
		this.divaPlayerControl = divaPlayerControl;
		oldPosition = new DateTime(0, 1, 1, 0 , 0, 0, 0, DateTimeZone.UTC).toInstant();
		oldSampleTime = Instant.now();
		fillWidth = 0;
		containerWidth = 0;
		this.visualCueService = visualCueService;
		this.seekBackMilliseconds = seekBackMilliseconds;
		goLiveCaption = "";
		liveCaption = "";
	
		// Going through the setters raises change events whenever the passed flag differs from the
		// field's starting value.
		setSettingsEnabled(wizardenabled);
		setChapters(chaptersEnabled);
		
		// Captions come from the vocabulary and are upper-cased before being stored.
		setLiveNowCaption(vocabulary.getWord("diva_live").toUpperCase());
		setGoLiveCaption(vocabulary.getWord("diva_go_live").toUpperCase());
		
		if(!disposed){
			// Observing on UiThreadScheduler.instance means onDataChanged, and every property
			// change it raises, runs on the UI thread.
			videoDataSubscription = Observables.from(videoData)
					.observeOn(UiThreadScheduler.instance)
					.subscribe(new Observer<VideoData>() {

						@Override
						public void onNext(VideoData obj) {
							onDataChanged(obj);
						}
					});
			
			
			// Only the four property names in the filter, compared without case, trigger a full
			// recompute; other player notifications are dropped.
			playerSubscription = Observables.from(divaPlayerControl)
					.observeOn(UiThreadScheduler.instance)
					.where(new Predicate<String>() {

						@Override
						public Boolean invoke(String prop) {
							return prop.equalsIgnoreCase("playerstatus") ||
								prop.equalsIgnoreCase("playercontext") ||
								prop.equalsIgnoreCase("buffering") ||
								prop.equalsIgnoreCase("live");
						}
					})
					.subscribe(new Observer<String>() {

						@Override
						public void onNext(String obj) {
							onPlayerSomethingChanged(obj);
						}
					});
		}
		
	}

	/**
	 * Stores the DVR type that onPlayerSomethingChanged reads later and refreshes the diagnostics
	 * strings; DVR type 3 sets DvrTypeNone. Calls arriving after dispose are ignored.
	 */
	private void onDataChanged(VideoData videoData){
		if (!disposed) {
			
			this.dvrType = videoData.dvrType;
			this.setDvrTypeNone(this.dvrType == 3);
			setEasterEggTimeCodeIn(videoData.timeCodeIn.toDate());
			setEasterEggTrimIn(videoData.trimIn);
			setEasterEggtrimOut(videoData.trimOut, videoData.assetState);
			setEasterEggDvrType(videoData.dvrType);
			setEasterEggAssetState(videoData.assetState);
		}
	}
	
	public boolean isDvrTypeNone() {
		return isDvrTypeNone;
	}

	public void setDvrTypeNone(boolean isDvrTypeNone) {
		this.isDvrTypeNone = isDvrTypeNone;
		raisePropertyChanged("DvrTypeNone");
	}

	public boolean isDvrTypeNoneWithoutMatch() {
		return isDvrTypeNone;
	}

	public void setDvrTypeNoneWithoutMatch(boolean isDvrTypeNone) {
		this.isDvrTypeNone = isDvrTypeNone;
		raisePropertyChanged("DvrTypeNoneWithoutMatch");
	}
	
	public void doPlay() {
		divaPlayerControl.play();									
	}
	public boolean canPlay() {
		return isAbleToPlay;
	}	
	public void doPause() {
		divaPlayerControl.pause();
	}	
	public boolean canPause() {
		return isAbleToPause;
	}
	
	public void doStartSeek() {
		isSeekStarted=true;
	}
	public boolean canStartSeek() {
		return true;
	}
	
	/**
	 * Ends a slider drag: it clears isSeekStarted so player updates drive the value again, then
	 * seeks to the time for the current value. The range end matches the one
	 * onPlayerSomethingChanged uses, so both directions map the same way. When live and the video
	 * end is not past the end position, the end is the expected end plus one twentieth of the
	 * span. For example, a start of 0 and an expected end of 600,000 ms give an end of 630,000 ms;
	 * in any other case the end position is used.
	 */
	public void doEndSeek() {
		isSeekStarted=false;
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		boolean isAtALivePortion = (divaPlayerControl.isLive() && (context.getVideoEndPosition().getMillis() <= context.getEndPosition().getMillis()));
		long dynamicOffset = (context.getExpectedEnd().getMillis() - context.getStartPosition().getMillis())/DYNAMIC_RIGHT_DIVIDER_OFFSET; // allow scrolling a little "in the future" only if live and in live-tail mode
		Instant durationEnd = isAtALivePortion?context.getExpectedEnd().plus(dynamicOffset):context.getEndPosition();
		divaPlayerControl.seek(timeValueResolver.getTimeFromValue(value, context.getStartPosition(), durationEnd, minimumValue, maximumValue));		
	}
	public boolean canEndSeek() {
		return true;
	}
	
	public boolean canSeekEnd() {
		return true;
	}
	/**
	 * Jumps to the video end; a live stream that is paused is then restarted so it plays from the
	 * live edge.
	 */
	public void doSeekEnd(){
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();		
		PlayerStatus status = divaPlayerControl.getPlayerStatus();
		divaPlayerControl.seek(context.getVideoEndPosition());
		if (divaPlayerControl.isLive() && divaPlayerControl.getPlayerStatus() == PlayerStatus.Paused) {
			doPlay();
		}
	}
	
	public boolean canSeekBack(){
		return true;
	}
	/**
	 * Seeks seekBackMilliseconds behind the current position; nothing here keeps the result within
	 * the timeline.
	 */
	public void doSeekBack(){
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(seekBackMilliseconds));		
	}

	public boolean canEnableSettings(){
		return isSettingsEnabled();
	}
	/**
	 * Toggles the wizard: it closes it when the wizard overlay is visible and otherwise opens it
	 * with false.
	 */
	public void doEnableSettings(){
		
		if (screen.overlayVisible("wizard.overlay")) {
			wizardManager.close();
		} else {					
			wizardManager.open(false);
		}
	}
		
	private void setReplayMode(boolean value) {
		if (isReplayMode != value) {
			isReplayMode = value;
			raisePropertyChanged("ReplayMode");
		}
	}	

	public Boolean isReplayMode() {
		return isReplayMode;
	}

	private void setLiveNow(boolean value) {
		if (isLiveNow != value) {
			isLiveNow = value;
			raisePropertyChanged("LiveNow");
		}
	}
	
	public Boolean isChapters() {
		return isChapters;
	}
	
	private void setChapters(boolean value) {
		if (isChapters != value) {
			isChapters = value;
			raisePropertyChanged("Chapters");
		}
	}
	
	public Boolean isLiveNow() {
		return isLiveNow;
	}
	

	private void setFinished(boolean value) {
		if (isFinished != value) {
			isFinished = value;
			raisePropertyChanged("Finished");
		}
	}	

	public Boolean isFinished() {
		return isFinished;
	}

	private void setLive(boolean value) {
		if (isLive != value) {
			isLive = value;
			raisePropertyChanged("Live");
		}
	}
	
	public Boolean isVod() {
		return isVod;
	}
	
	private void setVod(boolean value) {
		if (isVod != value) {
			isVod = value;
			raisePropertyChanged("Vod");
		}
	}
	
	public Boolean isLive() {
		return isLive;
	}

	/**
	 * Shows the visual cue when entering the not-ready state and hides it when leaving, before
	 * listeners hear of the change; a repeated call with the same value does nothing.
	 */
	private void setNotReady(boolean value) {
		if (isNotReady != value) {
			if(!value)
				visualCueService.hideCue();
			else
				visualCueService.showCue();

			isNotReady = value;
			raisePropertyChanged("NotReady");
		}
	}

	public Boolean isNotReady() {
		return isNotReady;
	}
	
	private void setBuffering(boolean value) {
		if (isBuffering != value) {
			isBuffering = value;
			raisePropertyChanged("Buffering");
		}
	}

	public Boolean isBuffering() {
		return isBuffering;
	}
	
	
	private void setPlayButtonEnabled(boolean enabled) {
		if (isAbleToPlay != enabled) {
			isAbleToPlay = enabled;
			raisePropertyChanged("PlayButtonEnabled");
		}
	}

	public Boolean isPlayButtonEnabled() {
		return isAbleToPlay;
	}
	
	
	public void setPauseButtonEnabled(boolean enabled) {
		if (isAbleToPause != enabled) {
			isAbleToPause = enabled;
			raisePropertyChanged("PauseButtonEnabled");
		}
	}

	public Boolean isPauseButtonEnabled() {
		return isAbleToPause;
	}
	
	public float getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Value is raised too, because the same slider value sits at a different place once the range
	 * moves.
	 */
	public void setMinimumValue(float minimumValue) {
		if(minimumValue!=this.minimumValue){
			this.minimumValue = minimumValue;
			raisePropertyChanged("MinimumValue");
			raisePropertyChanged("Value");
		}
	}

	public Float getMaximumValue() {
		return maximumValue;
	}

	/**
	 * Same as setMinimumValue, for the upper bound.
	 */
	public void setMaximumValue(Float maximumValue) {
		if(maximumValue!=this.maximumValue){
			this.maximumValue = maximumValue;
			raisePropertyChanged("MaximumValue");
			raisePropertyChanged("Value");
		}
	}

	/**
	 * Only the middle element is read, and getValues returns the value three times, so a
	 * three-element array round-trips. Fill width is then recomputed: a value of 50, minimum 0,
	 * maximum 100 and a container of 400 give 200 pixels.
	 */
	public void setValues(Float[] values) {
		value = values[1];
		raisePropertyChanged("Value");
		raisePropertyChanged("Values");
		this.setFillWidth((int)((value - minimumValue) * containerWidth / maximumValue));
	}
	
	public Float[] getValues() {
		return new Float[] {value, value, value};
	}
		
	/**
	 * Same fill-width computation as setValues, but skipped when the value is unchanged.
	 */
	public void setValue(Float value) {
		if(value!=this.value){
			this.value = value;
			raisePropertyChanged("Value");
			raisePropertyChanged("Values");
			this.setFillWidth((int)((this.value - minimumValue) * containerWidth / maximumValue));
		}
	}

	public Float getValue() {
		return value;
	}

	public boolean isSettingsEnabled() {
		return settingsEnabled;
	}

	public void setSettingsEnabled(boolean enabled) {
		if(settingsEnabled!=enabled){
			settingsEnabled=enabled;			
			raisePropertyChanged("SettingsEnabled");
		}
	}

	/**
	 * ElapsedDuration is raised as well because its getter reads startInstant.
	 */
	private void setStartInstant(Duration startInstant) {
		if(!this.startInstant.equals(startInstant)){
			this.startInstant = startInstant;
			raisePropertyChanged("StartInstant");
			raisePropertyChanged("ElapsedDuration");
		}			
	}

	public Duration getStartInstant() {
		return startInstant;
	}

	/**
	 * The three derived durations are raised so bound views re-read getters that depend on
	 * currentInstant.
	 */
	private void setCurrentInstant(Duration currentInstant) {
		if(!this.currentInstant.equals(currentInstant)){
			this.currentInstant = currentInstant;	
			raisePropertyChanged("CurrentInstant");
			raisePropertyChanged("RemainingDuration");
			raisePropertyChanged("RemainingVideoDuration");
			raisePropertyChanged("ElapsedDuration");
		}	
	}

	public Duration getCurrentInstant() {
		return currentInstant;
	}
	
	/**
	 * VisualisationEnd and RemainingDuration both read endInstant, so they are raised with it.
	 */
	private void setEndInstant(Duration endInstant) {
		if(!this.endInstant.equals(endInstant)){
			this.endInstant = endInstant;	
			raisePropertyChanged("EndInstant");
			raisePropertyChanged("VisualisationEnd");
			raisePropertyChanged("RemainingDuration");
		}	
	}

	/**
	 * Counterpart of setEndInstant for the real video end, raising the getters that read
	 * videoEndInstant.
	 */
	private void setVideoEndInstant(Duration videoEndInstant) {
		if(!this.videoEndInstant.equals(videoEndInstant)){
			this.videoEndInstant = videoEndInstant;	
			raisePropertyChanged("VideoEndInstant");
			raisePropertyChanged("VisualisationEnd");
			raisePropertyChanged("RemainingVideoDuration");
		}	
	}

	public Duration getEndInstant() {
		return endInstant;
	}
	
	public Duration getVideoEndInstant() {
		return videoEndInstant;
	}	
	
	public Duration getVisualisationEnd(){
		return videoEndInstant != endInstant ? endInstant : videoEndInstant;
	}
	
	/**
	 * Time left to the timeline end, floored at zero: an end of 60,000 ms with a current position
	 * of 70,000 ms gives zero.
	 */
	public Duration getRemainingDuration() {
		return endInstant.compareTo(currentInstant) < 0 ? Duration.ZERO : new Duration(endInstant.getMillis() - currentInstant.getMillis());
	}
	
	/**
	 * Same floor at zero, measured against the real video end instead of the timeline end.
	 */
	public Duration getRemainingVideoDuration(){
		return videoEndInstant.compareTo(currentInstant) < 0 ? Duration.ZERO : new Duration(videoEndInstant.getMillis() - currentInstant.getMillis());
	}
	
	/**
	 * Time since the start; a current position before the start gives zero.
	 */
	public Duration getElapsedDuration() {
		return currentInstant.compareTo(startInstant) < 0 ? Duration.ZERO : new Duration(currentInstant.getMillis() - startInstant.getMillis());
	}
	
	
	/**
	 * Pushes each new width into subjectWidthTimeline before raising ContainerWidth, then
	 * recomputes the fill width with the new width.
	 */
	public void setContainerWidth(Integer value) {
		if(containerWidth!=value){
			containerWidth = value;
			subjectWidthTimeline.onNext(value);
			raisePropertyChanged("ContainerWidth");
			this.setFillWidth((int)((this.value - minimumValue) * containerWidth / maximumValue));
		}
	}
	
	/**
	 * Fed only by setContainerWidth and exposed to callers as a read-only observable.
	 */
	private ISubject<Integer> subjectWidthTimeline = new ReplaySubject<Integer>();
	public IObservable<Integer> getWidthTimelineSubject(){
		return subjectWidthTimeline; 
	}

	public Integer getContainerWidth() {
		return containerWidth;
	}
	
	private void setFillWidth(Integer i) {
		if(fillWidth!=i){
			this.fillWidth = i;
			raisePropertyChanged("FillWidth");
		}
	}

	public Integer getFillWidth() {
		return fillWidth;
	}
	
	public String getGoLiveCaption() {
		return goLiveCaption;
	}

	private void setGoLiveCaption(String goLiveCaption) {
		if(!this.goLiveCaption.equals(goLiveCaption)){
			this.goLiveCaption = goLiveCaption;
			raisePropertyChanged("GoLiveCaption");
		}
	}
	
	public String getLiveNowCaption() {
		return liveCaption;
	}

	private void setLiveNowCaption(String liveCaption) {
		if(!this.liveCaption.equals(liveCaption)){
			this.liveCaption = liveCaption;
			raisePropertyChanged("LiveNowCaption");
		}
	}
	
	/**
	 * Runs only once. disposed is set first so later VideoData callbacks return early. It then
	 * ends both subscriptions and drops the player control and resolver, so play, pause and seek
	 * commands must not be called afterwards.
	 */
	@Override
	public void dispose() {		
		if (!disposed) {
			disposed = true;
						
			if(playerSubscription!=null){
				playerSubscription.dispose();
				playerSubscription=null;
			}
			
			if(videoDataSubscription!=null){
				videoDataSubscription.dispose();	
				videoDataSubscription = null;
			}
			
			divaPlayerControl = null;
			timeValueResolver = null;		
			
		}
	}

	/**
	 * Central recompute for every relevant player notification. It reads status, buffering and the
	 * context, derives button states and live flags, moves the slider unless a drag is active, and
	 * publishes start, current and end durations.
	 */
	private void onPlayerSomethingChanged(String property) {
		
	
		PlayerStatus status = divaPlayerControl.getPlayerStatus();
		// Play is offered when paused, prepared or in error; pause only while playing.
		boolean canPlayNow = status == PlayerStatus.Paused || status == PlayerStatus.Prepared || status == PlayerStatus.Error;
		boolean canPauseNow = status == PlayerStatus.Playing;
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		// Playing without buffering is treated as probably seeking, and playing while buffering as
		// lagging; lagging or preparing marks the timeline not ready.
		boolean isTimeGoingOn = !divaPlayerControl.isBuffering();
		boolean isProbablySeeking = isTimeGoingOn && status == PlayerStatus.Playing;
		boolean isProbablyLagging = status == PlayerStatus.Playing && !isTimeGoingOn;
		boolean isLoading = status == PlayerStatus.Preparing;
		boolean isEnded = status == PlayerStatus.PlaybackCompleted;

		oldPosition = context.getCurrentPosition();
		oldSampleTime = Instant.now();			
		// Reference point for the absolute durations used in the DVR type 1 live case.
		Instant epoch = new DateTime(0, 1, 1, 0 , 0, 0, 0, DateTimeZone.UTC).toInstant();

		Instant currentTime = context.getCurrentPosition().toDateTime(DateTimeZone.UTC).toInstant();
		Instant startTime = context.getStartPosition().toDateTime(DateTimeZone.UTC).toInstant();
		context.getEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
		Instant videoStartTime = context.getVideoStartPosition().toDateTime(DateTimeZone.UTC).toInstant();
		Instant videoEndTime = context.getVideoEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
		// Same live-tail test and look-ahead as doEndSeek, so the slider range here covers the
		// expected end plus one twentieth of the span.
		boolean isAtALivePortion = (divaPlayerControl.isLive() && (context.getVideoEndPosition().getMillis() <= context.getEndPosition().getMillis()));
		long dynamicOffset = (context.getExpectedEnd().getMillis() - context.getStartPosition().getMillis())/DYNAMIC_RIGHT_DIVIDER_OFFSET; // allow scrolling a little "in the future" only if live and in live-tail mode
		Instant expectedEnd = isAtALivePortion?context.getExpectedEnd().toDateTime(DateTimeZone.UTC).toInstant().plus(dynamicOffset):context.getEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
		
		setFinished(isEnded);
		setPlayButtonEnabled(canPlayNow);
		setPauseButtonEnabled(canPauseNow);
		setBuffering(divaPlayerControl.isBuffering());
		// setLive must run before setReplayMode and setLiveNow below, because they read the isLive
		// field it updates.
		setLive(divaPlayerControl.isLive());
		setVod(!divaPlayerControl.isLive());
		
		// Distance from the current position to the video end, floored at zero.
		long remainingToEnd = videoEndTime.getMillis() - currentTime.getMillis();
		
		if(remainingToEnd < 0){
			remainingToEnd = 0;
		}
		
		// Example: live and playing with 30,000 ms to the video end gives replay mode and not live
		// now; with 5,000 ms it gives live now; a live stream that is not playing is in replay at
		// any distance.
		setReplayMode(isLive && (remainingToEnd >= LIVE_TOLERANCE && status == PlayerStatus.Playing || status != PlayerStatus.Playing));
		setLiveNow(isLive && remainingToEnd  < LIVE_TOLERANCE && status == PlayerStatus.Playing);

		// Player updates move the slider only while no drag is in progress.
		if(!isSeekStarted){			
			setValue(timeValueResolver.getValueFromTime(currentTime, startTime, expectedEnd, minimumValue, maximumValue));
		}
		// During a drag, or while playing without buffering, the shown time follows the slider
		// value rather than the player position, using the same start and end.
		if(isSeekStarted || isProbablySeeking){
			currentTime = timeValueResolver.getTimeFromValue(value, startTime, expectedEnd, minimumValue, maximumValue);
		}
		setNotReady(isProbablyLagging || isLoading);
		
		// For a live stream with DVR type 1, durations are measured from the year-0 epoch so they
		// carry absolute time; otherwise the start is zero and the rest are measured from
		// startTime.
		if (isLive && dvrType == 1) {
			
			setStartInstant(new Duration(epoch, startTime));
			// A position before the start is pinned to the start, and its relative position
			// becomes zero.
			if(currentTime.isBefore(startTime)){
				setCurrentInstant(new Duration(epoch, startTime));
				setEasterEggAbsolutePosition(new Duration(epoch, startTime));
				setEasterEggRelativePosition(new Duration(videoStartTime, videoStartTime));
				setEasterEggActualStart((startTime).toDate());
			}else{
				setCurrentInstant(new Duration(epoch, currentTime));
				setEasterEggAbsolutePosition(new Duration(epoch, currentTime));
				setEasterEggRelativePosition(new Duration(videoStartTime, currentTime));
				setEasterEggActualStart((startTime).toDate());
			}
			setEndInstant(new Duration(epoch, expectedEnd));	
			setVideoEndInstant(new Duration(epoch, videoEndTime));
		} else {
			
			// A duration from startTime to itself is zero, so the start always shows as 0 in this
			// branch.
			setStartInstant(new Duration(startTime, startTime));		
			if(currentTime.isBefore(startTime)){
				setCurrentInstant(new Duration(startTime, startTime));
				setEasterEggAbsolutePosition(new Duration(epoch, startTime));
				setEasterEggRelativePosition(new Duration(videoStartTime, videoStartTime));
				setEasterEggActualStart((startTime).toDate());
			}else{
				setCurrentInstant(new Duration(startTime, currentTime));
				setEasterEggAbsolutePosition(new Duration(epoch, currentTime));
				setEasterEggRelativePosition(new Duration(videoStartTime, currentTime));
				setEasterEggActualStart((startTime).toDate());
			}
			setEndInstant(new Duration(startTime, expectedEnd));
			setVideoEndInstant(new Duration(startTime, videoEndTime));
		}
	}

	/**
	 * One-second ticker on its own single-thread scheduler; it is subscribed to only while the
	 * diagnostics panel is open.
	 */
	Observable<Long> easterEggTimeObservable = Observables
			.every(1, TimeUnit.SECONDS, new SingleThreadScheduler());

	IDisposable easterEggTimeSubscription = null;

	private int videoEasterEggClicks = 0;
	private boolean videoEasterEggShown = false;

	private String easterEggTimeCodeInDate = "";
	private String easterEggTimeCodeInTime = "";

	private String easterEggActualStartDate = "";
	private String easterEggActualStartTime = "";

	private String easterEggTrimIn = "";
	private String easterEggTrimOut = "";
	private String easterEggDvrType = "";
	private String easterAssetState = "";

	private String easterEggUTCDate = "";
	private String easterEggUTCTime = "";
	private String easterEggDate = "";
	private String easterEggTime = "";
	private String easterEggClockOffset = "";

	private Duration easterEggRelativePosition = new Duration(0);
	private Duration easterEggAbsolutePosition = new Duration(0);

	/**
	 * Counts calls, and the fifth opens the panel and starts the ticker on the UI thread. While
	 * the panel is shown, calls return at once, so no second ticker subscription is made until
	 * doCloseVideoEasterEgg resets the state.
	 */
	public void doMaybeShowVideoEasterEgg() {

		if(videoEasterEggShown)
			return;

		videoEasterEggClicks++;

		if (videoEasterEggClicks >= TimelineViewModel.VIDEO_EASTER_EGG_CLICKS) {
			setVideoEasterEggShown(true);

			easterEggTimeSubscription = easterEggTimeObservable
				        .observeOn(UiThreadScheduler.instance)
							.subscribe(new EasterEggTimeObserver());
		}

	}

	private void setVideoEasterEggShown(boolean value) {

		if(videoEasterEggShown != value) {
			videoEasterEggShown = value;
			raisePropertyChanged("VideoEasterEggShown");
		}
	}

	public boolean getVideoEasterEggShown() {
		return videoEasterEggShown;
	}

	
	/**
	 * Resets the counter so five more calls are needed, hides the panel and stops the ticker if it
	 * is running.
	 */
	public void doCloseVideoEasterEgg() {

		videoEasterEggClicks = 0;
		setVideoEasterEggShown(false);

		if (easterEggTimeSubscription != null) {
			easterEggTimeSubscription.dispose();
			easterEggTimeSubscription=null;
		}

	}

	/**
	 * Offsets are in milliseconds, here 1*60*60*1000 = 3,600,000. The shifted time goes to the
	 * player without any range check.
	 */
	public void doPlusOneHour() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().plus(1*60*60*1000));
	}

	public void doPlusTenMins() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().plus(10*60*1000));
	}

	public void doPlusOneMin() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().plus(60*1000));
	}

	public void doPlusTenSecs() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().plus(10*1000));
	}

	public void doPlusOneSec() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().plus(1*1000));
	}

	/**
	 * Backward counterparts of the plus commands, subtracting the same millisecond amounts from
	 * the current position.
	 */
	public void doMinusOneHour() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(1*60*60*1000));
	}

	public void doMinusTenMins() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(10*60*1000));
	}

	public void doMinusOneMin() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(60*1000));
	}

	public void doMinusTenSecs() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(10*1000));
	}

	public void doMinusOneSec() {
		DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
		divaPlayerControl.seek(context.getCurrentPosition().minus(1*1000));
	}

	/**
	 * Formatters are built on each call and set to UTC, so the date, as in yyyy-MMM-dd, and the
	 * HH:mm:ss time do not depend on the device's time zone.
	 */
	private void setEasterEggTimeCodeIn(Date timeCodeIn) {

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MMM-dd");
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		this.easterEggTimeCodeInDate = dateFormatter.format(timeCodeIn);
		this.easterEggTimeCodeInTime = timeFormatter.format(timeCodeIn);

		raisePropertyChanged("EasterEggTimeCodeInDate");
		raisePropertyChanged("EasterEggTimeCodeInTime");
	}

	/**
	 * Same UTC formatting for the timeline start; this runs on every player notification.
	 */
	private void setEasterEggActualStart(Date actualStart) {

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MMM-dd");
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		this.easterEggActualStartDate = dateFormatter.format(actualStart);
		this.easterEggActualStartTime = timeFormatter.format(actualStart);

		raisePropertyChanged("EasterEggActualStartDate");
		raisePropertyChanged("EasterEggActualStartTime");
	}
	
	/**
	 * Reads only the Period's hours, minutes and seconds fields as two digits each: 1 h 5 min 3 s
	 * becomes 01:05:03.
	 */
	private void setEasterEggTrimIn(Period trimIn) {

		this.easterEggTrimIn = String.format("%02d:%02d:%02d", trimIn.getHours(), trimIn.getMinutes(), trimIn.getSeconds());
		raisePropertyChanged("EasterEggTrimIn");
	}
    
	/**
	 * The trim-out time is shown only when the asset state is 3, which setEasterEggAssetState
	 * labels VOD; any other state shows a dash.
	 */
	private void setEasterEggtrimOut(Period trimOut, int assetState) {

		if(assetState==3){
			this.easterEggTrimOut = String.format("%02d:%02d:%02d", trimOut.getHours(), trimOut.getMinutes(), trimOut.getSeconds());
		} else {
			this.easterEggTrimOut = "-";
		}
		raisePropertyChanged("EasterEggTrimOut");
	}

    /**
     * Maps DVR type codes to labels; any code other than 1, 2 or 3 shows [UNKNOWN].
     */
    private void setEasterEggDvrType(int dvrType) {

    	switch(dvrType){
	    	case 1:
	    		this.easterEggDvrType = "FULL";
	    		break;
	    	case 2:
	    		this.easterEggDvrType = "LIMITED";
	    		break;
	    	case 3:
	    		this.easterEggDvrType = "NONE";
	    		break;
	    	default:
	    		this.easterEggDvrType =  "[UNKNOWN]";
	    		break;
    	} 

		raisePropertyChanged("EasterEggDvrType");
    }

    /**
     * Maps asset-state codes to labels in the same way, with [UNKNOWN] for anything else.
     */
    private void setEasterEggAssetState(int assetState) {

    	switch(assetState){
	    	case 1:
	    		this.easterAssetState = "SCHEDULED";
	    		break;
	    	case 2:
	    		this.easterAssetState = "LIVE";
	    		break;
	    	case 3:
	    		this.easterAssetState = "VOD";
	    		break;
	    	default:
	    		this.easterAssetState =  "[UNKNOWN]";
	    		break;
    	} 

		raisePropertyChanged("EasterEggAssetState");
    }

	
	public String getEasterEggTimeCodeInDate() {
		return this.easterEggTimeCodeInDate;
	}

	public String getEasterEggTimeCodeInTime() {
		return this.easterEggTimeCodeInTime;
	}

	public String getEasterEggActualStartDate() {
		return this.easterEggActualStartDate;
	}

	public String getEasterEggActualStartTime() {
		return this.easterEggActualStartTime;
	}
	
	public String getEasterEggTrimIn() {
		return this.easterEggTrimIn;
	}
	
	public String getEasterEggTrimOut() {
		return this.easterEggTrimOut;
	}
	
	public String getEasterEggDvrType() {
		return this.easterEggDvrType;
	}
	
	public String getEasterEggAssetState() {
		return this.easterAssetState;
	}


	/**
	 * Formats one moment twice: with UTC formatters, and with formatters left at the JVM default
	 * zone for the local date, the time and the "Z" offset, such as +0100. It is called on each
	 * ticker tick.
	 */
	private void setEasterEggDates(Date currentDate) {

		SimpleDateFormat dateFormatterUTC = new SimpleDateFormat("yyyy-MMM-dd");
		SimpleDateFormat timeFormatterUTC = new SimpleDateFormat("HH:mm:ss");
		dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));


		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MMM-dd");
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat zoneFormatter = new SimpleDateFormat("Z");

		this.easterEggUTCDate = dateFormatterUTC.format(currentDate);
		this.easterEggUTCTime = timeFormatterUTC.format(currentDate);
		this.easterEggDate = dateFormatter.format(currentDate);
		this.easterEggTime = timeFormatter.format(currentDate);
		this.easterEggClockOffset = zoneFormatter.format(currentDate);

		raisePropertyChanged("EasterEggUTCDate");
		raisePropertyChanged("EasterEggUTCTime");
		raisePropertyChanged("EasterEggDate");
		raisePropertyChanged("EasterEggTime");
		raisePropertyChanged("EasterEggClockOffset");
	}



	public String getEasterEggUTCDate() {
		return this.easterEggUTCDate;
	}

	public String getEasterEggUTCTime() {
		return this.easterEggUTCTime;
	}

	public String getEasterEggDate() {
		return this.easterEggDate;
	}

	public String getEasterEggTime() {
		return this.easterEggTime;
	}

	public String getEasterEggClockOffset() {
		return this.easterEggClockOffset;
	}

	/**
	 * Unlike most setters here, these two raise a change event on every call, even when the value
	 * is equal.
	 */
	private void setEasterEggAbsolutePosition(Duration pos) {

		this.easterEggAbsolutePosition = pos;
		raisePropertyChanged("EasterEggAbsolutePosition");
	}

	private void setEasterEggRelativePosition(Duration pos) {

		this.easterEggRelativePosition = pos;
		raisePropertyChanged("EasterEggRelativePosition");
	}

	public Duration getEasterEggRelativePosition() {
		return this.easterEggRelativePosition;
	}

	public Duration getEasterEggAbsolutePosition() {
		return this.easterEggAbsolutePosition;
	}

    /**
     * Ignores each tick's value and reads the wall clock instead; errors and completion are
     * ignored.
     */
    class EasterEggTimeObserver implements IObserver<Long> {

	    @Override
	    public void onNext(Long obj) {

	    	Date currentDate = new Date();
		    setEasterEggDates(currentDate);         

		}

	    @Override
	    public void onError(Exception exc) {
		}

		@Override
		public void onCompleted() {
			}
	}
}
