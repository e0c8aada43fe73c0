/*
 * Holds a list of commentary entries, each with bowler, batsman, over, runs, detail and commentary
 * text, and an optional embed.
 */
package com.lorvolia.starsports.model;

import java.util.ArrayList;

public class CricketCommentaryObject {

    public ArrayList<Commentary> Commentary;

    public static class Embed {
        public String type;
        public String code;
        public String id;
    }

    public static class Commentary {
        public String Bowler;
        public String Batsman;
        public String Over;
        public String Runs;
        public String Detail;
        public String Commentary;
        /**
         * Primitive, so it is false when unset.
         */
        public boolean Isball;
        public Embed Embed;
    }
}
