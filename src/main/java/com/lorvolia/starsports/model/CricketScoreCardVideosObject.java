/*
 * Data holder for scorecard video content: a Scorecard holds an array of sections, and each
 * section holds an array of items carrying a URL, content type, player id, category and innings
 * number.
 */
package com.lorvolia.starsports.model;

public class CricketScoreCardVideosObject
{
    public Scorecard Scorecard;

    public static class Scorecard
    {
        public Section[] Section;
    }

    public static class Section
    {
        public Items[] Items;
    }

    public static class Items
    {
        public String Url;
        public String ContentType;
        public String PlayerId;
        public Category Category;
        public String InningNumber;
        public String ID;
    }

    public static class Category
    {
        public String ID;
    }
}
