/*
 * Describes a video section. Videos holds one Data section, a timestamp and tour info. The section
 * lists VideoItem entries, and each entry has an array of images.
 */
package com.lorvolia.starsports.model;

public class VideosObject {
    public Videos Videos;

    public static class Videos
    {
        /**
         * This is a single section, unlike the array used by OtherSportsVideosObject.
         */
        public Data Data;
        public Metadata Metadata;
        public TourInfo Tourinfo;
    }

    public static class Data
    {
        public String Type;
        public String DisplayName;
        public VideoItem[] Items;
    }

    public static class Metadata
    {
        public String Timestamp;
    }

    public static class TourInfo {
        public String Tourid;
    }

    /**
     * OtherSportsVideosObject also uses this class, so adding or renaming a field affects both
     * structures.
     */
    public static class VideoItem
    {
        public String HomeVideosTourId;
        public String TrendingVideoTourId;
        public String ID;
        public String Title;
        /**
         * An item can have several images, each tagged with a Size and a Type, so callers pick the
         * one they need.
         */
        public Images[] Images;
        public String Url;
        public String Type;
        public String Duration;
        public String SubHeadLine;
        public String ButtonText;
        public String ButtonColor;
        public String Datetime;
        public String ChannelId;
        public String SIChannelId;
        public String SportName;
        public String ContentType;
        public String SIVideoJsonUrl;
    }

    public static class Images
    {
        public String Size;
        public String Type;
        public String Url;
    }
}
