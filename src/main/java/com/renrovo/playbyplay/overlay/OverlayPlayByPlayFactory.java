/*
 * Builds the play-by-play overlay. The first createOverlay call wraps the push-engine collection
 * "pbpAndComType" of DetailedPbp entries into a collection of PlayByPlay items, which is
 * converted, filtered and throttled onto the UI thread. That collection goes into one
 * PlayByPlayViewModel that later overlays reuse. The injection-completed hook reads the multicam
 * and push-engine settings, and the multicam flag is captured when the view model is built. After
 * dispose the view model is dropped and never rebuilt, so later overlays receive a null view
 * model.
 */
package com.renrovo.playbyplay.overlay;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ITimeParser;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.data.ImageResolver;
import com.renrovo.models.DetailedPbp;
import com.renrovo.models.GenericPbp;
import com.renrovo.models.Pbp;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.playbyplay.model.PlayByPlay;
import com.renrovo.playbyplay.viewmodels.PlayByPlayViewModel;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Instant;

public class OverlayPlayByPlayFactory implements IOverlayManager.IOverlayFactory, IDisposable {
	
    private PlayByPlayViewModel viewModel;
    private boolean multicamEnabled;

    @IInjector.Inject
    private IViewBinder viewBinder;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IPushEngineProxy proxy;
    @IInjector.Inject
    private IMediaPlayerFactory mediaPlayerFactory;
    @IInjector.Inject
    private IDivaPlayerControl<Instant> player;
	@IInjector.Inject
	private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject
    private ImageResolver imageResolver;
	@IInjector.Inject
	private IVocabulary vocabulary;

    @IInjector.Inject
    private ISettingsProvider settingProdvider;
    /**
     * Pulled from the settings provider in created(), not injected.
     */
    private MulticamSettings multicamSettings;
    private PushEngineSettings pushEngineSettings;
    @IInjector.Inject
    private ITimeParser timeParser;

    @IInjector.Inject
    private ModulePlayByPlayConfig config;
    @IInjector.Inject
    private ModuleDivaConfig divaConfig;

    /**
     * Once set, createViewModel returns without building anything.
     */
    private boolean disposed;

    /**
     * Runs after injection, so settingProdvider is available; it must finish before
     * createViewModel reads multicamEnabled.
     */
    @IInjector.InjectCompleted
    private void created()
    {
        multicamSettings = settingProdvider.pull(MulticamSettings.class);
        pushEngineSettings = settingProdvider.pull(PushEngineSettings.class);
        multicamEnabled = multicamSettings.enabled;
    }

    @Override
    public List<Class<?>> supportedConfigs() {
        List<Class<?>> ret = new ArrayList<Class<?>>();
        ret.add(OverlayPlayByPlayConfig.class);
        return ret;
    }

	@Override
	public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        createViewModel();
		// The layout id comes from the module config field, while the config parameter is the
		// overlay's own configuration passed through.
		return new OverlayPlayByPlay(config, viewBinder, context, viewModel, this.config.layoutResId);
	}

    @Override
    public void dispose() {
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }
        disposed = true;
    }

    private void createViewModel() {
        if (disposed) { return; }
        // Only the first call builds the pipeline; later calls reuse the same view model and
        // collection.
        if (viewModel == null) {
            // Order matters: select converts each DetailedPbp, where then drops non-markers in
            // full mode, and throttle batches updates at 50 ms on the UI thread scheduler.
            IPushCollection<PlayByPlay> pushCollection = TransformableCollection.from(proxy.<DetailedPbp>getCollection("pbpAndComType",DetailedPbp.class))
                    .select(playByPlayFromTimelineEntry(imageResolver, multicamEnabled,timeParser, mediaPlayerFactory, divaConfig.fullMode))
                    .where(isListMarker(divaConfig.fullMode))
                    .throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);

            viewModel = new PlayByPlayViewModel(player, pushCollection, eventTracker,config.openMulticam, context,vocabulary);
        }
    }

    // Outside full mode every entry is kept; in full mode only list markers.
    private static Predicate<PlayByPlay>  isListMarker(final boolean fullMode)
    {
        return new Predicate<PlayByPlay> (){
            @Override
            public Boolean invoke(PlayByPlay playByPlay) {
                return playByPlay.isListMarker() || !fullMode;
            }
        };

    }

    /**
     * All arguments are captured when the view model is built, so later changes to settings or
     * full mode do not affect existing entries.
     */
    private static Func<DetailedPbp, PlayByPlay>  playByPlayFromTimelineEntry(final ImageResolver imageResolver, final boolean multicamEnabled, final ITimeParser timeParser, final IMediaPlayerFactory mediaPlayerFactory,final boolean fullMode)
    {
        return new Func<DetailedPbp, PlayByPlay> (){
            @Override
            public PlayByPlay invoke(DetailedPbp detailedPbp) {
                boolean multicamPlatformsAccepted = false;
                GenericPbp entryBody = detailedPbp.body;
                // Mode must be non-null; lower-casing makes "S" and "s" equal, so Mode "SL" yields
                // the three flags true, false, true below.
                String mode = entryBody.Mode.toLowerCase();
                // Becomes true if any platform code, upper-cased, is among the player's supported
                // formats; a null or empty list leaves it false.
                if (entryBody.VideoRefPlatforms != null && entryBody.VideoRefPlatforms.size() > 0) {
                    for (GenericPbp.VideoRefPlatforms vplatform : entryBody.VideoRefPlatforms) {
                        if (vplatform.P != null && mediaPlayerFactory.getSupportVideoFormat().contains(vplatform.P.toUpperCase())) {
                            multicamPlatformsAccepted = true;
                        }
                    }
                }
                int seekOffsetParsed;
                // Only IllegalArgumentException falls back to a zero offset; any other exception
                // from the parser propagates out of invoke.
                try{
                    seekOffsetParsed=timeParser.parseTime(entryBody.SeekOffset, true);
                }catch (IllegalArgumentException exc){
                    seekOffsetParsed=0;
                }

                // Joda's DateTime.plus(long) adds milliseconds, so a TimeCode of 12:00:00.000 with
                // offset 1500 gives 12:00:01.500.
                DateTime pbpTimeCode= detailedPbp.TimeCode.plus(seekOffsetParsed);

                // GameTime is used only for Pbp bodies, otherwise "". The image key is the
                // lower-cased Type plus "_big", so "Goal" gives "goal_big" and a null Type gives
                // "_big". VideoRef is kept only when multicam is enabled, a platform is accepted
                // and full mode is on.
                return new PlayByPlay(
                        new Instant(pbpTimeCode.getMillis()),
                        (entryBody instanceof Pbp) ? ((Pbp)entryBody).GameTime : "",
                        entryBody.Text,
                        mode.contains("s"), mode.contains("m"), mode.contains("l"),
                        imageResolver.findImages((entryBody.Type==null ? "" : entryBody.Type.toLowerCase()) + "_big"),
                        entryBody.Type, entryBody.Priority,
                        multicamEnabled && multicamPlatformsAccepted && fullMode?entryBody.VideoRef:null,
                        entryBody.VideoRefVersion);

            }
        };

    }
}
