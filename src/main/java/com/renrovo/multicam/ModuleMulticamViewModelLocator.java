/*
 * Builds the multicam module's view models from a remote video list. On injection it registers two
 * overlay-opening action items and composes the list URL from the settings template and the
 * configured reference. It then downloads and parses the list on a background thread and waits for
 * the result. Videos with a supported format become MulticamAssociation entries with thumbnails,
 * titles and labels filled in, ordered with camera videos first. getViewModel() builds the
 * aggregate once: list, title and video view models when entries exist, otherwise the error view
 * model.
 */
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.common.IParser;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.Iterables;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.core.ActionItem;
import com.renrovo.core.OverlayOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.multicam.interfaces.IModuleMulticamViewModelLocator;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathEntry;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ModuleMulticamViewModelLocator implements IModuleMulticamViewModelLocator, IDisposable {
    /**
     * Placeholder keys in the list URL template, replaced by the configured video reference and
     * its version.
     */
    private static final String cam_videoRef = "cam.videoRef";
    private static final String cam_videoRefVersion = "cam.videoRefVersion";
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private ISettingsProvider settings;
    @IInjector.Inject
    private IActionItemStore store;
    @IInjector.Inject
    private IOverlayManager overlayManager;
    @IInjector.Inject
    private ModuleDivaConfig divaConfig;
    @IInjector.Inject
    private ModuleMulticamConfig config;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IProductLogger logger;
    @IInjector.Inject
    private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject
    private IVocabulary vocabulary;

    private MulticamSettings setting;
    private ActionItem actionItem;
    private ActionItem actionItemField;
    private AggregateMulticamViewModel viewModel;
    private MulticamListViewModel multicamListViewModel;
    private MulticamTitleViewModel multicamTitleViewModel;
    private MulticamViewModel multicamViewModel;
    private Future<VideoMrss> videoMrss;
    private IParser<VideoMrss> parser;
    private boolean disposed;
    private MulticamErrorViewModel multicamErrorViewModel;
    private String mrssVideoListPath;
    private List<MulticamAssociation> videoReferences = new ArrayList<MulticamAssociation>();
    private String thumbnailsUrl;

    @IInjector.InjectCompleted
    protected void created() {
        setting = settings.pull(MulticamSettings.class);

        parser = new MulticamVideoMrssParser(logger);

        // The items are stored and then read back, so the error and title view models receive the
        // instances held by the store.
        store.put(new OverlayOpenerActionItem("multicam.error", "", "multicam.error.overlay", "", overlayManager));
        store.put(new OverlayOpenerActionItem(config.maximizeActionName, "", "multicam.overlay.field", "", overlayManager));
        actionItem = store.get("multicam.error");
        actionItemField = store.get(config.maximizeActionName);

        // The settings template is composed with both placeholders filled from the config, giving
        // the URL handed to the download task.
        mrssVideoListPath = pathComposer.compose(setting.mrssVideoListPath,
                PathEntry.of(cam_videoRef, config.videoRef),
                PathEntry.of(cam_videoRefVersion, config.videoRefVersion));
        beginDownload(mrssVideoListPath);
        // get() blocks the injecting thread until the download task ends, so created() returns
        // only after the list is fetched or has failed.
        try {
            // Filters the downloaded videos to those with a supported format, maps each one to an
            // association, and collects the results in list order.
            List<MulticamAssociation> videos = Iterables.monoFrom(videoMrss.get().videos)
                    .where(new Predicate<VideoData>() {
                        @Override
                        public Boolean invoke(final VideoData obj) {
                            return Iterables.monoFrom(config.videoFormatSupported)
                                    .where(new Predicate<String>() {
                                        @Override
                                        public Boolean invoke(final String format) {
                                            // A video passes when any of its sources has a format
                                            // equal, ignoring case, to a supported one. For
                                            // example, supported [mp4] keeps a video whose sources
                                            // are HLS and MP4.
                                            for (VideoData.VideoSource videosources : obj.videosources.videosources)
                                                if (format.equalsIgnoreCase(videosources.format))
                                                    return true;
                                            return false;
                                        }
                                    })
                                    .toList().size() > 0;
                        }
                    }).select(new Func<VideoData, MulticamAssociation>() {
                        @Override
                        public MulticamAssociation invoke(final VideoData obj) {

                            // An empty thumbnail URL falls back to the settings thumbnail template
                            // with the camera id filled in. Otherwise the given URL is composed.
                            if (obj.thumbnailurl.equals(""))
                                thumbnailsUrl = pathComposer.compose(setting.pathThumbnails, PathEntry.of("cam.id", obj.camId));
                            else
                                thumbnailsUrl = pathComposer.compose(obj.thumbnailurl);

                            String title;
                            // An empty title with a camera id becomes the vocabulary word for that
                            // id. With both title and camera id empty, the title stays empty.
                            if (obj.title.equals("")) {
                                if (obj.camId.equals(""))
                                    title = obj.title;
                                else
                                    title = vocabulary.getWord(obj.camId);
                            } else
                                title = obj.title;

                            // Entries without a camera id get the related-video label; entries
                            // with one get the multicam label.
                            return new MulticamAssociation(
                                    obj.camId,
                                    obj.videoid,
                                    title,
                                    obj.camId.equals("") ? vocabulary.getWord("diva_label_related") : vocabulary.getWord("diva_label_multicam"),
                                    obj.description,
                                    thumbnailsUrl,
                                    obj);
                        }
                    }).toList();

            // Example: entries A (cam1), B (no camera id) and C (cam2) become A, C, B.
            videoReferences = reorderMulticamAndRelated(videos);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds the aggregate on the first call and returns the same instance afterwards, until
     * dispose() clears it.
     */
    public AggregateMulticamViewModel getViewModel() {
        createViewModel();
        return viewModel;
    }

    private void createViewModel() {
        if (viewModel == null) {

            viewModel = new AggregateMulticamViewModel();
            if (videoReferences.size() > 0) {
                if (config.listEnabled) {
                    multicamListViewModel = new MulticamListViewModel(videoReferences, config.commandOpenAutomagically, config.commandOpenVideo, config.subject, eventTracker, logger, vocabulary);
                    viewModel.setMulticamList(multicamListViewModel);
                }

                // The flag is true only on a phone with the list disabled. tablet=false with
                // listEnabled=false gives true; every other combination gives false.
                multicamTitleViewModel = new MulticamTitleViewModel(config.subject, videoReferences, (!divaConfig.tablet && !config.listEnabled), config.commandOpenAutomagically, actionItemField, eventTracker, setting.enabledFieldIcon);
                viewModel.setMulticamTitle(multicamTitleViewModel);

                multicamViewModel = new MulticamViewModel(context, store, videoReferences, config.maximizeActionName, setting.fieldFeedPath, setting.pngEntryTarget, config.subject, config.subjectBack, config.commandOpenVideo, eventTracker, pathComposer, logger);
                viewModel.setMulticam(multicamViewModel);

            } else {
                // Reached when no video survived filtering or the download failed.
                multicamErrorViewModel = new MulticamErrorViewModel(context, vocabulary, actionItem);
                viewModel.setMulticamError(multicamErrorViewModel);
            }


        }
    }

    /**
     * Only the first call starts a task; later calls keep the existing future. A single worker
     * thread runs the download, and the caller waits on the future.
     */
    private void beginDownload(final String url) {
        if (videoMrss == null) {
            ExecutorService executor = Executors.newFixedThreadPool(1);
            videoMrss = executor.submit(new Callable<VideoMrss>() {
                public VideoMrss call() throws Exception {
                    return url.equals("") ? VideoMrss.empty : doDownloadAsync(url);
                }
            });
        }
    }

    /**
     * Returns the parsed list, or VideoMrss.empty for an empty URL or for content that could not
     * be fetched; in the latter case the URL is logged as an error.
     */
    private VideoMrss doDownloadAsync(final String url) {
        if (url.equals(""))
            return VideoMrss.empty;

        HttpTextProvider provider = new HttpTextProvider();
        Exceptional<String> content = provider.getContent(url);
        if (!content.hasValue()) {
            logger.deliverLog(LoggingLevel.STANDARD, "Multicam: error accessing the URL '" + url +
                            "', parameter: 'videoListURL', configuration section 'multicam'",
                    "error", "multicam");
            return VideoMrss.empty;
        }

        return parser.parse(content.value());
    }

    /**
     * Disposes and drops the aggregate, so a later getViewModel() would build a new one.
     */
    public void dispose() {
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }

        disposed = true;
    }

    /**
     * Stable split: entries with a camera id keep their relative order and come first, then
     * entries with an empty camera id in their original order.
     */
    private List<MulticamAssociation> reorderMulticamAndRelated(List<MulticamAssociation> list) {
        List<MulticamAssociation> multicamVideos = new ArrayList<MulticamAssociation>();
        List<MulticamAssociation> relatedVideos = new ArrayList<MulticamAssociation>();
        List<MulticamAssociation> videosGrouped = new ArrayList<MulticamAssociation>();

        for (MulticamAssociation multicam : list) {
            if (multicam.getCamId().equals(""))
                relatedVideos.add(multicam);
            else
                multicamVideos.add(multicam);
        }

        videosGrouped.addAll(multicamVideos);
        videosGrouped.addAll(relatedVideos);

        return videosGrouped;
    }
}
