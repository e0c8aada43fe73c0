/*
 * Holds a list of popular videos, plus metadata with a start date, an end date and a timestamp.
 */
package com.lorvolia.starsports.model;

public class PopularVideosObject {

    public PopularVideosData[] popularVideos;
    public Metadata metadata;

    /**
     * One video entry. Counts, durations and dates such as viewCount, newsDuration and
     * publishedDate are strings, so callers must convert them before any sorting or arithmetic.
     */
    public static class PopularVideosData
    {
        public String kindId;
        public String tourId;
        public String newsId;
        public String newsTitle;
        public String newsComment;
        public String publishedDate;
        public String newsDuration;
        public String viewCount;
        public String imagePath;
        public String newsLink;
        public String sportId;
        public String sportName;
    }

    public static class Metadata {
        public String startDate;
        public String endDate;
        public String timestamp;
    }
}
