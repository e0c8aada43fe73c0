/*
 * Holds the "core.diva" settings section as public mutable fields with defaults: flags for
 * spoilers, chapters, path resolving and stream size, durations kept as colon-separated strings,
 * optional bitrate limits left null, and five extension slots. The only derived value is a list of
 * video kinds split from one comma-separated field.
 */
package com.renrovo.settings;

import java.util.Arrays;
import java.util.List;

@ISettingsProvider.SettingsSection(name = "core.diva")
public class DivaCoreSettings {
    public static final int DEFAULT_BASEEXPECTEDVIDEODURATION = 7200000;
    public String videoKindsWithDataCsv = "*";
    public boolean vodVideoStartsSpoiled = false;

    public boolean trimmedChapters = true;
    public boolean chaptersEnabled = true;
    public boolean allowPathResolver = false;
    public String seekBackMilliseconds = "00:00:10";
    public String liveBackoff = "00:00";
    public String applicativeLiveBackOff = "00:00:20";
    public String baseExpectedVideoDuration = "02:00:00";
    public String videoAnalyticsEventFrequency = "00:02:00";
    public String maxBitrateKbps = null;
    public String minBitrateKbps = null;
    public String startingBitrateKbps = null;
    public boolean allowStreamsLargerThanView = true;

    public String extension1 = null;
    public String extension2 = null;
    public String extension3 = null;
    public String extension4 = null;
    public String extension5 = null;

    public List<String> getVideoKindsWithData() {
        // Lowercases before splitting on commas and does not trim, so "Live, VOD" gives ["live", "
        // vod"] and the default "*" gives ["*"]; Arrays.asList returns a fixed-size list.
        return Arrays.asList(videoKindsWithDataCsv.toLowerCase().split(","));
    }

}
