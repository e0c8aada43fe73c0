/*
 * Holds three string arrays: match dates, venues and team IDs.
 */
package com.lorvolia.starsports.model;

public class CricketMatchesFilterObject {

    public String[] matchDate;

    public String[] venues;

    public String[] teamId;

}
