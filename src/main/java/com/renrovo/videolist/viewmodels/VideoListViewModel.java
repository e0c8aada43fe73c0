/*
 * Holds the videos for one overlay and loads them on demand. The constructor picks a feed parser
 * and subscribes to the status manager's subject. When an action item named actionItemPrefix + id
 * arrives, it runs a download on ThreadPoolScheduler, parses the feed, and hands the result to
 * pollScheduler. There setVideos stores the list and raises property changes for the binding
 * layer. Download and parse failures are logged and shown as an empty list. dispose() ends both
 * subscriptions.
 */
package com.renrovo.videolist.viewmodels;

import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.common.IParser;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IScheduler;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.videolist.dataretrievers.VideoParserMRSS;
import com.renrovo.videolist.dataretrievers.VideoParserTdmf;
import com.renrovo.videolist.models.Video;
import com.renrovo.videolist.models.Videos;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class VideoListViewModel extends ViewModel {

    /**
     * Stays null until the first download finishes.
     */
    private List<Video> videoList;
    private String contentNotAvailableCaption;
    /**
     * Starts true, so the no-video caption is shown until a non-empty list arrives.
     */
    private boolean emptyListVisibility;
    private String url;
    private IScheduler pollScheduler;
    private IParser<Videos> parser;
    /**
     * Listens to the status manager for the whole life of the view model.
     */
    private IDisposable videoSubscription;
    /**
     * Refers to the most recently started download.
     */
    private IDisposable singleSubscription;
    private ICommand  videoSelectedCommand;
    private IProductLogger logger;
    private IPathComposer pathComposer;

    public VideoListViewModel(String url, IPathComposer pathComposer, IScheduler pollScheduler, final String imageTag, final String sizeIdentifier, String baseUrl,
                              String feedFormat, ICommand videoSelectedCommand, IProductLogger logger,
                              IOverlayStatusManager statusManager, IVocabulary vocabulary, final int id, final String actionItemPrefix) {
        this.url = url;
        this.emptyListVisibility = true;
        this.pollScheduler = pollScheduler;
        this.videoSelectedCommand = videoSelectedCommand;
        this.logger = logger;
        this.pathComposer = pathComposer;
        this.setContentNotAvailableCaption(vocabulary.getWord("diva_novideoavailable"));
        // The match ignores case: "tdmf" or "TDMF" selects VideoParserTdmf, and any other value
        // selects VideoParserMRSS.
        if(feedFormat.equalsIgnoreCase("tdmf")) {
            parser = new VideoParserTdmf(imageTag, sizeIdentifier);
        } else {
            parser = new VideoParserMRSS(logger, baseUrl, pathComposer);
        }
        // This subscription is kept so that dispose ends it.
        videoSubscription = Observables.from(statusManager.getSubject()).subscribe(new Observer<ActionItem>() {
            @Override
            public void onNext(ActionItem obj) {
                // Only this list's own action item starts a load. For example, with prefix P and
                // id 2, only the name P + "2" matches.
                if(obj.getName().equals(actionItemPrefix + id)){
                    // The download runs on ThreadPoolScheduler, and results are observed on
                    // pollScheduler before setVideos runs. OverlayVideoList passes
                    // UiThreadScheduler.instance as pollScheduler.
                    singleSubscription = Observables.range(0L, 1L, ThreadPoolScheduler.instance).select(downloadVideos()).observeOn(VideoListViewModel.this.pollScheduler).subscribe(new Observer<Videos>() {
                        @Override
                        public void onNext(Videos obj) {
                            setVideos(obj.getListVideo());
                        }});
                }
            }
        });
    }

    private Func<Long, Videos> downloadVideos() {
        // The Long input is ignored. Every failure path covered here, including an
        // IllegalArgumentException from the parser, returns Videos.empty instead of throwing.
        return new Func<Long, Videos>() {
            @Override
            public Videos invoke(Long obj) {
                Videos videos;
                // An empty url skips the request and returns an empty list without logging.
                if (url.equals("")) {
                    videos = Videos.empty;
                } else {
                    HttpTextProvider downloader = new HttpTextProvider();
                    // The url goes through pathComposer.compose before the download. The log
                    // messages report the uncomposed url.
                    Exceptional<String> exc = downloader.getContentUsingReadAll(pathComposer.compose(url));
                    if (!exc.hasValue()) {
                        logger.deliverLog(LoggingLevel.STANDARD, "videoLists: error accessing or parsing the URL '" + url + "', parameter: 'feedUrl', configuration section: 'videoLists'.", "error", "videolist");
                        videos =  Videos.empty;
                    } else {
                        try {
                            videos = parser.parse(exc.value());

                            // An empty parse result is logged but still returned, so the view
                            // shows its empty-list caption.
                            if (videos.equals(Videos.empty))
                                logger.deliverLog(LoggingLevel.STANDARD, "Error accessing or parsing the video list URL: '" + url + "' or empty video list", "error", "videolist");

                        } catch (IllegalArgumentException e) {
                            logger.deliverLog(LoggingLevel.STANDARD, "Error accessing or parsing the video list URL: '" + url + "'", "error", "videolist");
                            videos = Videos.empty;
                        }
                    }
                }
                return videos;
            }};
    }

    /**
     * Raises "Videos" and then recomputes visibility. A null or zero-size list shows the caption,
     * while a list of 3 videos sets it to false.
     */
    private void setVideos(List<Video> vlist) {
        videoList = vlist;
        this.raisePropertyChanged("Videos");
        this.setEmptyListVisibility(videoList == null || videoList.size() < 1);
    }

    public List<Video> getVideos() {
        return videoList;
    }

    public boolean canOpenVideo(Video clickeItem) {
        return true;
    }

    public void doOpenVideo(Video clickedItem) {
        // Passes the clicked video's id to the command chosen by behavior. Nothing happens when
        // there is no command or canExecute refuses the id.
        if (videoSelectedCommand != null && videoSelectedCommand.canExecute(clickedItem.getId()))
            videoSelectedCommand.execute(clickedItem.getId());
    }

    public boolean getEmptyListVisibility() {
        return this.emptyListVisibility;
    }

    private void setEmptyListVisibility(boolean emptyListVisibility ) {
        // A change is raised only when the value flips, so repeated empty results send no further
        // notification.
        if (this.emptyListVisibility != emptyListVisibility)
        {
            this.emptyListVisibility = emptyListVisibility;
            this.raisePropertyChanged("EmptyListVisibility");
        }
    }

    public String getContentNotAvailableCaption() {
        return this.contentNotAvailableCaption;
    }

    private void setContentNotAvailableCaption(String contentNotAvailableCaption) {
        // This is called from the constructor while the field is still null, so any non-null word
        // is stored and a change is raised.
        if (this.contentNotAvailableCaption != contentNotAvailableCaption)
        {
            this.contentNotAvailableCaption = contentNotAvailableCaption;
            this.raisePropertyChanged("ContentNotAvailableCaption");
        }
    }

    @Override
    public void dispose() {
        // The fields are nulled after disposal, so a later dispose() skips both subscriptions.
        super.dispose();
        if(singleSubscription != null){
            singleSubscription.dispose();
        }

        if(videoSubscription != null){
            videoSubscription.dispose();
        }
        videoSubscription = null;
        singleSubscription = null;
    }
}
