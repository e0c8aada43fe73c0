/*
 * Holds audio as an array of sections, each with an ID, a title and items giving an audio ID,
 * title, URL and sport name.
 */
package com.lorvolia.starsports.model;

public class AudioObject {

    public Section[] Section;

    public static class Section {
        public String ID;
        public String Title;
        public AudioItems[] Items;
    }

    public static class AudioItems {
        public String AudioID;
        public String Title;
        public String Url;
        public String SportName;
    }
}
