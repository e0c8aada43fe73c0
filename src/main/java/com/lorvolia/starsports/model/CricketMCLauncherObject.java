/*
 * Bundles cricket match ids, highlightedTab, streamType and a showAd flag, false unless set, as
 * one Serializable object.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class CricketMCLauncherObject implements Serializable {
    public String tourId;
    public String matchId;
    public String seriesInstanceId;
    public Integer highlightedTab;
    public boolean showAd;
    public String seriesId;
    public Integer streamType;
}
