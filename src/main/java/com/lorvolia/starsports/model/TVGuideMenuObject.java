/*
 * Serializable record of a date, start time, sub-genre and file key, all held as strings.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class TVGuideMenuObject implements Serializable{
    public String date;
    public String start_time;
    public String sub_genre;
    public String file_key;
}
