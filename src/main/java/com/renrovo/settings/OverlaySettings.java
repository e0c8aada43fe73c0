/*
 * Plain holder for overlay and rendering folder URLs, a PNG entry target defaulting to "mobile",
 * and link and track strings.
 */
package com.renrovo.settings;

public class OverlaySettings {
    public String overlayDataFolderUrl = "";
    public String renderingDataFolderUrl = "";
    public String pngEntryTarget = "mobile";
    public String basePathLinkCommand = "";
    public String defaultTrack = "";
}
