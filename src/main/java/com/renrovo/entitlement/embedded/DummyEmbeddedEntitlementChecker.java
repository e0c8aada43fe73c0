/*
 * Hands back a video's source unchanged, without any entitlement request, for setups that need no
 * source protection.
 */
package com.renrovo.entitlement.embedded;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;

public class DummyEmbeddedEntitlementChecker implements IVideoSourceProtectorEntitlement  {

    @IInjector.Inject
    private IProductLogger divaLogger;

    /**
     * Returns the VideoData's videosource field as it is.
     */
    @Override
    public String videoSourceForEntitlement(VideoData vd)
    {
        return vd.videosource;
    }
}
