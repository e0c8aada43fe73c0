/*
 * Feeds media-analytics sessions from player lifecycle callbacks. After injection, created()
 * subscribes to the injected VideoData stream. Each emitted item records the current video,
 * re-reads the media settings, resolves the XML location and viewer id through the path composer,
 * builds the metadata tag map and replaces the analytics plugin. When a player is prepared or
 * reports an error, the stored tags are pushed into that plugin, a session starts and the player
 * is attached. At least one VideoData must arrive before either callback, because the plugin and
 * tag map are only assigned in onNext.
 */
package com.renrovo.media.analytics;

import android.content.Context;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IReaderMediaTrackingSettings;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.settings.ISettingsProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaPlayerLifecycleWatcher implements IMediaPlayerLifecycleWatcher, IDisposable {
    private String xmlLocation;
    private String viewerId;
    private HashMap<String, String> metadataTags;
    private Map<String, String> infoMap;
    private MediaAnalyticsPlugin akaPlugin;
    private MediaAkamaiSettings mediaAkamaiSettings;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IReaderMediaTrackingSettings readerMediaTrackingSettings;
    @IInjector.Inject
    private IObservable<VideoData> videoDatas;
    @IInjector.Inject
    private ILifeCycleManager mediator;
    @IInjector.Inject
    private IProductLogger logger;
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    private IDisposable videoDataSubscription;
    /**
     * Starts as VideoData.Empty and is overwritten by each item the stream emits.
     */
    private VideoData currentVideoData = VideoData.Empty;
    @IInjector.Inject
    private ILifeCycleManager lifecycleManager;

    /**
     * Runs once injection has finished, so the injected stream, providers and logger are already
     * set here.
     */
    @IInjector.InjectCompleted
    protected void created() {
        infoMap = new HashMap<String, String>();
        videoDataSubscription = videoDatas.subscribe(new Observer<VideoData>() {

            @Override
            public void onNext(VideoData obj) {
                currentVideoData = obj;
                // Settings are pulled again on every item, so a change between videos reaches the
                // next plugin.
                mediaAkamaiSettings = settingsProvider.pull(MediaAkamaiSettings.class);
                xmlLocation = pathComposer.compose(mediaAkamaiSettings.xmlLocation);
                viewerId = pathComposer.compose(mediaAkamaiSettings.viewerId);
                // The raw metadata setting becomes a key/value map that createSession() later
                // copies into the plugin.
                metadataTags = readerMediaTrackingSettings.transformSettingIntoMetaDataHashMap(mediaAkamaiSettings.metadataTag);
                // A fresh plugin is built for every item and replaces the previous reference.
                akaPlugin = new MediaAnalyticsPlugin(context, xmlLocation, viewerId, mediator, logger);
            }
        });

    }

    @Override
    public void onMediaPlayerPrepared(IMediaPlayer mediaPlayer) {
        logger.deliverLog(LoggingLevel.DEBUG, "onPlayer prepared", "info", "media tracking");
        // Tags are set and the session is initialised before the old subscription is cleared and
        // the new player is attached.
        createSession();
        akaPlugin.clearSubscription();
        akaPlugin.setMediaPlayer(mediaPlayer);
    }

    @Override
    public void onMediaPlayerDestroy(IMediaPlayer mediaPlayer) {
        logger.deliverLog(LoggingLevel.DEBUG, "onPlayer destroyed", "info", "media tracking");
    }

    @Override
    public void onMediaPlayerError(IMediaPlayer mediaPlayer) {
        logger.deliverLog(LoggingLevel.DEBUG, "onPlayer error", "info", "media tracking");
        // Error handling follows the same sequence as preparation and starts a new session on the
        // current plugin.
        createSession();
        akaPlugin.clearSubscription();
        akaPlugin.setMediaPlayer(mediaPlayer);
    }

    @Override
    public String getVersionPluginMediaTracking() {
        return "Akamai MA 2.6.3";
    }

    /**
     * Copies each metadata key and value into the plugin, then initialises the session. An empty
     * tag map still starts a session.
     */
    private void createSession() {
        for (Iterator<Map.Entry<String, String>> iterMapParameter = metadataTags.entrySet().iterator(); iterMapParameter.hasNext(); ) {
            Map.Entry<String, String> entryParameter = iterMapParameter.next();
            akaPlugin.setData(entryParameter.getKey(),
                    entryParameter.getValue());
        }
        akaPlugin.initSession();
    }

    /**
     * Disposing and then nulling the subscription makes repeated calls do nothing.
     */
    private void destroySession() {
        if (videoDataSubscription != null) {
            videoDataSubscription.dispose();
            videoDataSubscription = null;
        }
    }

    @Override
    public void dispose() {
        destroySession();
        if (videoDataSubscription != null) {
            videoDataSubscription.dispose();
            videoDataSubscription = null;
        }
    }
}
