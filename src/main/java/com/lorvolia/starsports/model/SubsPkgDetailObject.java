/*
 * Lists packages as Id and Description string pairs, together with a metadata timestamp.
 */
package com.lorvolia.starsports.model;

public class SubsPkgDetailObject {

    public Package Package;


    public static class Package
    {
        public Data[] Data;
        public Metadata Metadata;
    }

    public static class Metadata
    {
        public String Timestamp;
    }

    /**
     * Each entry carries only an Id and a Description, and both are strings.
     */
    public static class Data
    {
        public String Id;
        public String Description;
    }

}
