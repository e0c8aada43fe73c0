/*
 * Serializable tree that describes a navigation menu. A Menu wraps an array of Data sections plus
 * a timestamp. Each section holds DrawerMenuItem entries, and each item can nest its own items.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class MenuObject implements Serializable {
    public Menu menu;

    public static class Menu implements Serializable
    {
        public Data[] data;
        public Metadata metadata;
    }

    public static class Data implements Serializable
    {
        public DrawerMenuItem[] items;
        public String displayName;
        public String type;
        public Boolean isHeaderVisible;
    }

    public static class Metadata implements Serializable
    {
        public String Timestamp;
    }

    public static class DrawerMenuItem implements Serializable
    {
        public String displayName;
        public String type;
        public String jsonUrl;
        public String headerType;
        public Boolean isHeaderVisible;
        /**
         * This field is recursive, because an item holds child items of its own type. Code that
         * walks the menu must handle any depth and null arrays at each level.
         */
        public DrawerMenuItem[] items;
        public String highlighted;
    }
}
