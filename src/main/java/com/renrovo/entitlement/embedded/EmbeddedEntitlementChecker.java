/*
 * Tracks one entitlement session for a video through open, close and reset, sending each request
 * through the injected request manager. A shared lock guards the opened and failed flags. Every
 * result goes through handleResult: a failure marks the session failed and reports it, and a
 * success re-arms a periodic heartbeat. Lifecycle events stop heartbeat requests while the app is
 * not in the foreground. Protected video sources are fetched on a worker thread when the request
 * comes from the UI thread.
 */
package com.renrovo.entitlement.embedded;

import android.os.Looper;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.ITimeParser;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.entitlement.interfaces.IEntitlementChecker;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
import com.renrovo.settings.ISettingsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EmbeddedEntitlementChecker implements IEntitlementChecker, IVideoSourceProtectorEntitlement, IDisposable {

	public static String ARGUMENT_USER_TOKEN = "DIVA.ENTITLEMENT.USER.TOKEN";

	private static final String LOG_LABEL = "ENTITLEMENT";
	/**
	 * Heartbeat bounds in milliseconds: 5000 is the floor for every interval, and 300000 is used
	 * when the configured interval can't be parsed.
	 */
	private static final int MIN_DEFAULT_HEARTBEAT = 5*1000;
	private static final int MAX_DEFAULT_HEARTBEAT = 5*60*1000;
	
	@IInjector.Inject
	private ISettingsProvider settings;
	@IInjector.Inject
	private IPathComposer pathComposer;
	@IInjector.Inject	
	private ILifeCycleManager mediator;
	@IInjector.Inject
	private IProductLogger divaLogger;
	@IInjector.Inject
	private IFailureCollector failureCollector;
	@IInjector.Inject
	private ITimeParser timeParser;
	@IInjector.Inject
	private IEmbeddedEntitlementRequestManager requestManager;
	
	/**
	 * Lock for opened, failed and the heartbeat subscription; the network calls themselves run
	 * outside it.
	 */
	private Object sync;
	private boolean opened;
	/**
	 * Once set by a failed result, open and close refuse to act until reset clears it.
	 */
	private boolean failed;
	private VideoData videoData;
	private int heartbeatMillis;
	private boolean heartbeatStarted;
	private EmbeddedEntitlementSettings embeddedEntitlementSettings;
	private IDisposable heartbeatSubscription;
	private ExecutorService executor;
	private long uiThreadId;
	private boolean divaIsActive = true;
	
	/**
	 * Runs after injection, because it reads the injected settings, lifecycle manager and time
	 * parser.
	 */
	@IInjector.InjectCompleted
	protected void created(){
		sync = new Object();
    	videoData = VideoData.Empty;
    	executor = Executors.newCachedThreadPool();
    	uiThreadId = Looper.getMainLooper().getThread().getId();
    	
    	embeddedEntitlementSettings = settings.pull(EmbeddedEntitlementSettings.class);

		// Background and Buried states make heartbeat() skip its request; the timer itself keeps
		// running.
		mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {
			@Override
			public void onStatuChanged(ILifeCycleManager.State previousState, ILifeCycleManager.State newState) {
				switch (newState) {
					case Foreground:
						divaIsActive = true;
						break;
					case Buried:
						divaIsActive = false;
						break;
					case Background:
						divaIsActive = false;
						break;
					default:
						break;
				}
			}
		});
    	
    	// A parse failure falls back to 5 minutes. The 5 second floor is applied later, in
    	// startHeartbeat.
    	try {
    		heartbeatMillis = timeParser.parseTime(embeddedEntitlementSettings.heartbeatInterval, false);    		    		
		} catch (IllegalArgumentException e) {
			heartbeatMillis = MAX_DEFAULT_HEARTBEAT;
			divaLogger.deliverLog(LoggingLevel.DETAILED, "Settings file: Missing or wrong value defaulting the entitlement heartbeat call to 5 minutes, Parameter: heartbeatInterval" ,"warning", LOG_LABEL);
		}
	}
		
	@Override
	public boolean open(VideoData videoData) {
		
		synchronized (sync) {
			if (opened) {
				divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Entitlement already opened, close it before open" ,"error", LOG_LABEL);
    			return false; // already opened, close it before open
    		}
    		if (failed) {
				divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Entitlement failed, cannot open anymore" ,"error", LOG_LABEL);
    			return false;
    		}
    		// The flag is set before the request so that a concurrent open is rejected while this
    		// one is in progress.
    		opened = true;
		}
		
		this.videoData = videoData;
				
		divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Opening entitlement check for videoId: " + videoData.videoid, "info", LOG_LABEL);

		// handleResult starts the heartbeat on success, or marks the session failed and reports
		// the failure.
		EmbeddedEntitlementResult result = requestManager.open(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);
		
		handleResult(result);
		
		return result.status;
	}

	@Override
	public void close() {
		synchronized (sync) {
			if (!opened) {
				divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement already closed", "warning", LOG_LABEL);
				return;
			}
			// A failed session stays opened=false from handleResult, so this branch is reached
			// only through a concurrent failure.
			if (failed) {
				divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement failed", "warning", LOG_LABEL);
				return;
			}
			opened = false;
		}

		divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Closing entitlement with videoId: " + videoData.videoid, "info", LOG_LABEL);
		
    	stopHeartbeat();

		// The close request is sent only when a close call path is configured.
		if (!embeddedEntitlementSettings.closeVideoCallPath.equals("")) {
			requestManager.close(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);	
		}
    	
        videoData = VideoData.Empty;
	}

    @Override
    public void reset() {
    	// The only way to clear the failed flag, so that open can be called again.
    	synchronized (sync) {
    		opened = false;
    		failed = false;
    	}
		stopHeartbeat();
    	videoData = VideoData.Empty;
    }
    
	@Override
	public void dispose() {
		stopHeartbeat();
	}
	
	/**
	 * With no processing call path configured, the source is wrapped in a successful result with a
	 * heartbeat change of 0, which still restarts the heartbeat through handleResult.
	 */
	private String protectVideoSource(VideoData videoData) {
		divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Protecting video source for videoId: " + this.videoData.videoid,"info", LOG_LABEL);

		EmbeddedEntitlementResult result;
		if (embeddedEntitlementSettings.processingUrlCallPath.equals("")) {
			// no processing call configured: use the video source as it is
			result = EmbeddedEntitlementResult.Success(videoData.videosource, 0);
		} else {
			// otherwise obtain the protected video source from the request manager
			result = requestManager.token(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);
		}

		handleResult(result);

		return result.protectedVideoSource;
	}
	
    private void startHeartbeat() {
		// A value of 3000 is raised to 5000 here.
		if (heartbeatMillis < MIN_DEFAULT_HEARTBEAT)
			heartbeatMillis = MIN_DEFAULT_HEARTBEAT;
		
    	synchronized (sync) {
    		heartbeatStarted = true;
    		// With no heartbeat call path configured, no timer is created and heartbeat() never
    		// runs.
    		if (!embeddedEntitlementSettings.heartBeatCallPath.equals("")) {
    			// The first tick and every later tick come heartbeatMillis apart, on a pool
    			// thread.
    			heartbeatSubscription = Observables.interval(heartbeatMillis, heartbeatMillis, TimeUnit.MILLISECONDS, ThreadPoolScheduler.instance).subscribe(new Observer<Long>() {
        			public void onNext(Long obj) { 
        				heartbeat();
        			}
        		});
    		}
		}
    }
    
    /**
     * Each tick checks the session state under the lock, then sends a request only while the app
     * is active.
     */
    private void heartbeat() {
    	synchronized (sync) {
    		if (!opened)
    			return;
    		if (failed)
    			return;
    	}
    	
    	if (!divaIsActive)
    		return;
    	
		divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Heartbeat entitlement check for videoId: " + videoData.videoid,"info", LOG_LABEL);
		
		EmbeddedEntitlementResult result = requestManager.heartbeat(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);
		
		handleResult(result);
	}

	private void stopHeartbeat() {
		synchronized (sync) {
			heartbeatStarted = false;
			if (heartbeatSubscription != null) {
				heartbeatSubscription.dispose();
				heartbeatSubscription = null;
			}
		}
	}

	/**
	 * On success, a non-zero heartbeat change replaces the interval, for example 2000 becomes 5000
	 * and 60000 stays 60000. The timer is then disposed and created again, so the next tick is a
	 * full interval after this result.
	 */
	private boolean handleResult(EmbeddedEntitlementResult result) {
		if (!result.status) {
			synchronized (sync) {
				opened = false;
				failed = true;
			}
			divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Entitlement check failed","error", LOG_LABEL);
			stopHeartbeat();
			failureCollector.sendFailure(result.failure);
			return false;
		}
		else {
			if (result.modifyHeartbeatMillis != 0)
				heartbeatMillis = Math.max(result.modifyHeartbeatMillis, MIN_DEFAULT_HEARTBEAT);
			
			stopHeartbeat();
			startHeartbeat();
			
			return true;
		}
	}
	
    @Override
	public String videoSourceForEntitlement(final VideoData vd) {
		String result = "";
		// Called on the UI thread, the work moves to the executor, and this thread blocks on get()
		// until the source is ready.
		if (Thread.currentThread().getId() == uiThreadId) {
			try {				
				result = (String) executor.submit(new Callable<String>() {
					@Override
					public String call() throws Exception {
	        			return protectVideoSource(vd);						
					}
				}).get();
			}
			catch (Exception ex) {
				divaLogger.deliverLog(LoggingLevel.DEBUG,"[EntitlementChecker] Failed submitting video source protection, exception: " + ex,"error", LOG_LABEL);
			}
		}
		else
			result = protectVideoSource(vd);
		
		return result;
	}
}
