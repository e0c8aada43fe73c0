/*
 * Groups videos by section. Videos holds an array of Data sections, a timestamp and tour info.
 */
package com.lorvolia.starsports.model;

public class OtherSportsVideosObject {
    public Videos Videos;

    public static class Videos
    {
        public Data[] Data;
        public Metadata Metadata;
        public TourInfo Tourinfo;
    }

    public static class Metadata
    {
        public String Timestamp;
    }

    public static class TourInfo {
        public String Tourid;
    }

    public static class Data
    {
        public String ID;
        public String Title;
        public Boolean HightLighted;
        /**
         * Reuses VideosObject.VideoItem, so any change to that class also changes these items.
         * Here sections form an array rather than the single section used in VideosObject.
         */
        public VideosObject.VideoItem[] Items;
    }

}
