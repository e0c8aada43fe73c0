/*
 * Immutable per-list settings passed from ModuleVideoList through the factory to the overlay. They
 * add the feed url, word tag, behavior, feed format, analytic tag and list index to the base
 * location and animation.
 */
package com.renrovo.videolist.overlay;

import com.renrovo.core.OverlayConfigBase;

@SuppressWarnings("unused")
public class OverlayVideoListConfig extends OverlayConfigBase {

    public final String url;
    public final String behavior;
    public final String wordTag;
    public final String feedFormat;
    public final String analyticTag;
    /**
     * The settings index. Combined with actionItemsPrefix, it forms the action item name that the
     * view model listens for.
     */
    public final int id;

    public OverlayVideoListConfig(String defaultLocation, String defaultAnimation,
                                  String url, String wordTag,
                                  String behavior, String feedFormat, String analyticTag, int id) {

        super(defaultLocation, defaultAnimation);

        this.url = url;
        this.behavior = behavior;
        this.wordTag = wordTag;
        this.feedFormat = feedFormat;
        this.analyticTag = analyticTag;
        this.id = id;
    }
}
