/*
 * Presents one configured video list as an overlay, combining the per-list config with the shared
 * module config. init() builds the VideoListViewModel, createView() inflates the layout bound to
 * that view model, and destroyView() clears those bindings again. The view model is null until
 * init() runs, so init() has to come before createView(). dispose() tears the view model down
 * once, and any later call does nothing.
 */
package com.renrovo.videolist.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.videolist.viewmodels.VideoListViewModel;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class OverlayVideoList implements IOverlay {
    /**
     * The configured behavior is compared case-insensitively, so "Switch" or "SWITCH" selects
     * switchCommand. Any other non-null value selects modalCommand.
     */
    private static final String behaviorSwitch = "switch";
    private static final String behaviorModal = "modal";

    private ModuleVideoListConfig config;
    private IViewBinder viewBinder;
    private OverlayVideoListConfig configBase;
    private Context context;
    private IPathComposer pathComposer;
    private IOverlayStatusManager overlayStatusManager;
    private IProductLogger logger;
    private IVocabulary vocabulary;

    /**
     * Set on the first dispose() so that the view model is disposed at most once.
     */
    private boolean mDisposed;
    private VideoListViewModel viewModel;

    public OverlayVideoList(OverlayVideoListConfig configBase, ModuleVideoListConfig config, IViewBinder viewBinder, Context context,
                            IPathComposer pathComposer, IProductLogger logger, IOverlayStatusManager overlayStatusManager, IVocabulary vocabulary) {

        this.config = config;
        this.viewBinder = viewBinder;
        this.configBase = configBase;
        this.context = context;
        this.pathComposer = pathComposer;
        this.overlayStatusManager = overlayStatusManager;
        this.logger = logger;
        this.vocabulary = vocabulary;
    }

    @Override
    public void init() {
        // The view model receives the list id and the action item prefix so it can recognise the
        // action item that ModuleVideoList created for this list and load its feed then.
        viewModel = new VideoListViewModel(
                configBase.url, pathComposer, UiThreadScheduler.instance,
                config.imageTag, config.imageSizeIdentifier, config.baseUrl, configBase.feedFormat,
                configBase.behavior.equalsIgnoreCase(behaviorSwitch) ? config.switchCommand : config.modalCommand,
                logger, overlayStatusManager, vocabulary, configBase.id, config.actionItemsPrefix
        );
    }

    @Override
    public View createView() {
        // Every call inflates a new view, and all of those views are bound to the same view model.
        return viewBinder.inflate(context, viewModel, config.layoutResId, null);
    }

    @Override
    public void destroyView(View view) {
        // Removes bindings from the view and all of its children. The view model stays alive until
        // dispose().
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        // Returns the per-list config this overlay was created with.
        return configBase;
    }

    @Override
    public void setLogger(ILogger logger) {
    }

    @Override
    public void dispose() {
        if(!mDisposed) {
            mDisposed = true;

            // The null check covers dispose() being called before init().
            if(viewModel != null)
                viewModel.dispose();
            viewModel = null;
        }
    }
}
