/*
 * Builds an OverlayVideoList for each OverlayVideoListConfig it receives. Every overlay it creates
 * shares the injected services and module config, and only the per-list config differs.
 * ModuleVideoList binds this class as a singleton, so those services are injected once and reused.
 */
package com.renrovo.videolist.overlay;

import android.content.Context;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;

public class OverlayVideoListFactory implements IOverlayManager.IOverlayFactory {

    @IInjector.Inject
    private ModuleVideoListConfig config;

    @IInjector.Inject
    private IViewBinder viewBinder;

    @IInjector.Inject
    private IPathComposer pathComposer;

    @IInjector.Inject
    private Context context;

    @IInjector.Inject
    private IOverlayStatusManager overlayStatusManager;

    @IInjector.Inject
    private IProductLogger mLogger;

    @IInjector.Inject
    private IVocabulary vocabulary;

    @Override
    public List<Class<?>> supportedConfigs() {
        // Declares OverlayVideoListConfig as the only config type this factory handles.
        final List<Class<?>> result = new ArrayList<Class<?>>();
        result.add(OverlayVideoListConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(final String overlayFriendyName, final OverlayConfigBase config) {
        // The cast relies on the config matching supportedConfigs. Any other type throws
        // ClassCastException.
        OverlayVideoListConfig tdmf = (OverlayVideoListConfig)config;
        return new OverlayVideoList(tdmf, this.config, viewBinder, context, pathComposer, mLogger, overlayStatusManager, vocabulary);
    }
}
