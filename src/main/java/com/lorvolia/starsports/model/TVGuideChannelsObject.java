/*
 * Serializable TV schedule for one channel name. It holds an array of Channels entries, and each
 * entry describes one programme slot.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class TVGuideChannelsObject implements Serializable {
    public String channelName;
    public Channels[] channels;

    /**
     * One schedule slot. Every value is a string, including date, start_time, end_time, duration
     * and live, so times and flags must be parsed before comparing or sorting. The class is
     * Serializable, so the whole guide can be serialized along with its entries.
     */
    public static class Channels implements Serializable{
        public String network;
        public String date;
        public String start_time;
        public String sub_genre;
        public String genre;
        public String status;
        public String programme;
        public String title_id;
        public String end_time;
        public String repeat_no;
        public String matchup;
        public String channel_code;
        public String title_brod_ref;
        public String venue;
        public String category;
        public String match_series;
        public String deal_code;
        public String live;
        public String round_stage;
        public String Auto_Id;
        public String duration;
        public String dow;
    }
}
