/*
 * Registers the video-list overlay factory with the injector and turns each VideolistSettings
 * entry into a named overlay plus an action item that opens it. The injector fills the fields
 * first, and then created() loads the settings list. initUI() reads that list, so it must run
 * after injection completes. The loop index i links the pieces: it forms the overlay name, it is
 * appended to the action item name, and it is stored as the config id that VideoListViewModel
 * later compares against incoming action item names.
 */
package com.renrovo.videolist.overlay;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.OverlayNavigationOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideolistSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class ModuleVideoList implements IModule {

    @IInjector.Inject
    private IProductLogger divalogger;

    @IInjector.Inject
    private IOverlayManager manager;

    @IInjector.Inject
    private IActionItemStore store;

    @IInjector.Inject
    private IOverlayNavigationManager navigationManager;

    @IInjector.Inject
    private ISettingsProvider settings;

    @IInjector.Inject
    private IVocabulary vocabulary;

    @IInjector.Inject
    private ModuleVideoListConfig config;

    /**
     * Holds one entry per video list and is loaded by created(). It stays null until injection
     * completes.
     */
    private List<VideolistSettings> moduleTdmfVideoListSettings;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        // With this singleton binding, one factory instance builds the overlay for every
        // OverlayVideoListConfig.
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayVideoListFactory.class).asSingleton();
    }

    @IInjector.InjectCompleted
    protected void created() {
        moduleTdmfVideoListSettings = settings.pullList(VideolistSettings.class);
    }

    public ModuleVideoList() {
    }

    @Override
    public void preInit() {
    }

    @Override
    public void init() {
    }

    @Override
    public void initUI() {
        // For example, the third settings entry (i=2) becomes overlay "overlay.videolist.2" and
        // action item config.actionItemsPrefix + "2".
        for(int i=0; i<moduleTdmfVideoListSettings.size(); i++) {
            VideolistSettings sett = moduleTdmfVideoListSettings.get(i);
            final OverlayVideoListConfig ocfg = overlayConfigFromSettings(sett, i);
            final String overlayName = "overlay.videolist." + i;

            // Each overlay is created in its own begin/create/commit batch, under the name that
            // the action item below refers to.
            manager.begin()
                    .create(overlayName, ocfg)
                    .commit();

            // The item name must equal actionItemsPrefix + id, because VideoListViewModel only
            // starts a download when an action item with exactly that name arrives. The label is
            // the vocabulary word in upper case, and the analytic tag is lower-cased.
            store.put(new OverlayNavigationOpenerActionItem(
                    config.actionItemsPrefix + i, vocabulary.getWord(ocfg.wordTag).toUpperCase(), overlayName, ocfg.analyticTag.toLowerCase(),  navigationManager
            ));
        }
    }

    @Override
    public void dispose() {
    }

    private OverlayVideoListConfig overlayConfigFromSettings(VideolistSettings settings, int id) {
        // Location and animation come from the module config, which every list shares. The url,
        // word tag, behavior, feed format and analytic tag come from this settings entry, and id
        // is the entry's index.
        return new OverlayVideoListConfig(
                config.overlayLocation, config.overlayAnimation, settings.url, settings.wordTag, settings.behavior, settings.feedFormat, settings.analyticTag, id
        );
    }
}
