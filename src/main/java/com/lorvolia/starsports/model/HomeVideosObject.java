/*
 * Holds a video feed: FeedContainer links to a timestamp, one VideoDetails block of title and
 * description text, and an array of video items. Each item carries its identifiers, text, links
 * and an Images array. All fields are public Strings or arrays, with no methods.
 */
package com.lorvolia.starsports.model;

/**
 * File: HomeVideosObject.java
 * Description: The main responsibility of the "HomeVideosObject.java" class is to set/Get data to variables
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class HomeVideosObject {
    public FeedContainer FeedContainer;

    public static class FeedContainer {
        public Metadata Metadata ;
        public VideoDetails VideoDetails;
        /**
         * Array of video items; it may be null or empty, so check before iterating.
         */
        public Data [ ] Data;
    }

    public static class Metadata {
        public String Timestamp ;
    }

    public static class VideoDetails {
        public String Title;
        public String Description;
        public String TabTitle;

    }

    public static class Data {
        public String ChannelId;
        public String VideoId;
        public String Title;
        public String Description;
        /**
         * Several images per item, each with its own Type and Size; callers must pick one by those
         * values.
         */
        public Images [] Images;
        public String Url;
        public String DetailJsonUrl;
        public String Type;
        public String KindName;
        public String KindID;
        public String Datetime ;
        public String SIChannelId ;
        public String TourName;
        public String ThumbnailURL ;
        /**
         * Duration and AppDuration are two separate Strings; nothing here keeps them consistent.
         */
        public String Duration ;
        public String AppDuration ;
        public String WebURL ;
        public String Hotlinkurl ;
        public String SportName ;
        public String TourId ;
        public String MatchId ;
        public String ButtonColor ;

    }

    public static class Images {
        public String Url ;
        public String Type ;
        public String Size ;

    }
}
