/*
 * Settings section named "videolist": a feed URL and word tag plus string defaults for the
 * behavior, feed format and analytics tag.
 */
package com.renrovo.settings;

@ISettingsProvider.SettingsSection(name = "videolist")
public class VideolistSettings {
    public String url = "";
    public String wordTag = "";
    public String behavior = "modal";
    public String feedFormat = "xml";
    public String analyticTag = "videolist";



}
