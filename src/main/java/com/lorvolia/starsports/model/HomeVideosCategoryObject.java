package com.lorvolia.starsports.model;

/**
 * File: HomeVideosCategoryObject.java
 * Description: The main responsibility of the "HomeVideosCategoryObject.java" class is to set/Get data to variables
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class HomeVideosCategoryObject {
    // The field and type names are capitalised to match the feed keys.
    public Videos Videos;
    public static class Videos {
        public Metadata metadata;
        public Data data;
    }
    public static class Metadata {
        public String Timestamp;
    }
    public static class Data {
        public Category Category;
    }
    public static class Category {
        public CategoryItem[] items;
    }
    // homeJsonUrl points to the feed for this category.
    public static class CategoryItem {
        public String displayName;
        public String homeJsonUrl;
        public String type;
        public Boolean highlighted;
    }
}
