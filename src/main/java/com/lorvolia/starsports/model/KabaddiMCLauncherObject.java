package com.lorvolia.starsports.model;

import java.io.Serializable;

/**
 * File: KabaddiMCLauncherObject.java
 * Description: The main responsibility of the "KabaddiMCLauncherObject.java" class is to set/Get data to variables
 */

public class KabaddiMCLauncherObject implements Serializable {

    /**
     * Passed along when opening the match centre. It has no serialVersionUID, so one is worked out
     * from the class shape and changes when the fields change.
     */
    public String matchId;
    public String leagueId;
    public boolean showAd;

}
