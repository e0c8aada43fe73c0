/*
 * Contract for pinning and unpinning overlays by ID, and for querying whether an overlay or
 * popover is visible.
 */
package com.renrovo.core.interfaces;

public interface IScreenManager
{
    void pinOverlay(String overlayID);
    void unpinOverlay(String overlayID);
    boolean overlayPinnedVisibile(String overlayID);
    boolean overlayVisible(String overlayID);
    boolean popoverVisible(String overlayID);
}
