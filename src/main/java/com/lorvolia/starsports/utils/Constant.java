/*
 * Holds the string names the app shares between classes: request tags that travel with each
 * HttpHandler call, Intent and Bundle keys, placeholder tokens put into config url templates, the
 * words the feeds use, display text and date patterns. The fields are public static but not final,
 * so they are not compile-time constants: they are read at run time, and any code could reassign
 * them. Json links each fetched json kind to the DataModel setter and getter that parse and hold
 * it, so one setObject call both stores a text and returns the result.
 */
package com.lorvolia.starsports.utils;

import com.lorvolia.starsports.model.DataModel;

/**
 * Names shared across the app: request tags (also used as Intent/Bundle keys), extra keys, the
 * placeholder tokens that the feed URL templates carry, the vocabulary the feeds use, and date
 * patterns.
 */
public class Constant {

    // ==== Request tags (passed with each HttpHandler request and handed back with its result) ====
    // CONFIG_JSON and MENU_JSON are also the names of the cache files in filesDir.

    public static String CONFIG_JSON = "CONFIG JSON";
    /**
     * Each tag must differ in text from all the others, because results are routed by equals on
     * the tag; two tags with the same text would send one feed's answer to the other's handler.
     */
    public static String MENU_JSON = "MENU JSON";
    public static String CARDS_JSON = "CARDS JSON";
    public static String AUDIO_RELATIVE_JSON = "AUDIO RELATIVE JSON";
    public static String DIVA_VIDEO_RELATIVE_JSON = "DIVA VIDEO RELATIVE JSON";
    public static String WATCH_NOW_VIDEO_JSON = "WATCH NOW VIDEO JSON";
    public static String FAVORITE_SPORTS_JSON = "FAVORITE SPORTS JSON";
    public static String CRICKET_MATCHES_JSON = "CRICKET MATCHES JSON";
    public static String CRICKET_SCORECARD_JSON = "CRICKET SCORECARD JSON";
    public static String CRICKET_SCORECARD_VIDEOS_JSON = "CRICKET SCORECARD VIDEOS JSON";
    public static String CRICKET_COMMENTARY_JSON = "CRICKET COMMENTARY JSON";
    public static String CRICKET_STANDINGS_JSON = "CRICKET STANDINGS JSON";
    public static String FOOTBALL_MATCHES_JSON = "FOOTBALL MATCHES JSON";
    public static String FOOTBALL_MC_JSON = "FOOTBALL MC JSON";
    public static String FOOTBALL_STANDINGS_JSON = "FOOTBALL STANDINGS JSON";
    public static String KABADDI_MATCHES_JSON = "KABADDI MATCHES JSON";
    public static String KABADDI_MC_JSON = "KABADDI MC JSON";
    public static String STANDINGS_JSON = "STANDINGS JSON";
    public static String NEWS_HOME_JSON = "NEWS HOME JSON";
    public static String NEWS_CONTENT_JSON = "NEWS CONTENT JSON";
    public static String VIDEOS_JSON = "VIDEOS JSON";
    public static String VIDEOS_CATEGORY_JSON = "VIDEOS CATEGORY JSON";
    public static String SUBS_PACKAGES_JSON = "SUBS PACKAGES JSON";
    public static String TV_GUIDE_HOME_JSON = "TV GUIDE HOME JSON";
    public static String TV_GUIDE_SPORTS_JSON = "TV GUIDE SPORTS JSON";

    // ==== Intent / Bundle keys ====

    public static String VIDEO_ID = "VIDEO ID";
    /**
     * A key is put by one screen and read by the next, so both sides must use the same field;
     * DivaPlayer, for example, puts VIDEO_ID through CONTENT_TYPE for InAppFlowHandlerActivity.
     */
    public static String CHANNEL_ID = "CHANNEL ID";
    public static String TOUR_ID = "TOUR ID";
    public static String SPORT_NAME = "SPORT NAME";
    public static String CONTENT_TYPE = "CONTENT TYPE";
    public static String MULTILINGUAL_URL = "MULTILINGUAL URL";
    public static String IS_CALLER_IN_APP_FLOW_HANDLER = "IS CALLER IN APP FLOW HANDLER";
    public static String IS_PUSH_SDK_ENABLED = "IS PUSH SDK ENABLED";
    public static String IS_VIDEO_TAB_ENABLED = "IS VIDEO TAB ENABLED";
    public static String INTERNAL_NOTIFICATION_TITLE = "INTERNAL NOTIFICATION TITLE";
    public static String INTERNAL_NOTIFICATION_MESSAGE = "INTERNAL NOTIFICATION MESSAGE";
    public static String CRICKET_MC_LAUNCHER_OBJ = "CRICKET MC LAUNCHER OBJ";
    public static String FOOTBALL_MC_LAUNCHER_OBJ = "FOOTBALL MC LAUNCHER OBJ";
    public static String KABADDI_MC_LAUNCHER_OBJ = "KABADDI MC LAUNCHER OBJ";
    public static String FRAGMENT_INDEX = "FRAGMENT INDEX";
    public static String SELECTED_DATE = "SELECTED DATE";

    // ==== Placeholder tokens in the URL templates of the config (filled with String.replace) ====
    // TYPE_MATCH_ID is also the extra key of the push SDK broadcasts.

    public static String TYPE_SERIES_ID = "{SERIES_ID}";
    /**
     * Tokens are matched literally, braces included, and the closing brace stops one token from
     * matching inside a longer one: replacing {SERIES_INSTANCE_ID} leaves
     * {SERIES_INSTANCE_ID_TEMP} untouched, and {SERIES_ID} is not found inside either.
     */
    public static String TYPE_SERIES_INSTANCE_ID = "{SERIES_INSTANCE_ID}";
    public static String TYPE_SERIES_INSTANCE_ID_TEMP = "{SERIES_INSTANCE_ID_TEMP}";
    public static String TYPE_MATCH_ID = "{MATCH_ID}";
    public static String TYPE_LEAGUE_CODE = "{LEAGUE_CODE}";
    public static String TYPE_TOUR_ID = "{TOUR_ID}";
    public static String TYPE_TOUR_INSTANCE_ID = "{TOUR_INSTANCE_ID}";
    public static String TYPE_TEAM_ID = "{TEAM_ID}";
    public static String TYPE_TEAM_SHORT_NAME = "{TEAM_SHORT_NAME}";
    public static String TYPE_IMAGE_SIZE = "{IMAGE_SIZE}";
    public static String TYPE_INNING_NUMBER = "{INNING_NUMBER}";
    public static String TYPE_YEAR = "{YEAR}";
    public static String TYPE_SERIES_ID_KABADDI = "{KABADDI_SERIES_ID}";
    public static String TYPE_MATCH_ID_KABADDI = "{KABADDI_MATCH_ID}";
    public static String TYPE_MMDDYYYY_SPORTS = "{MMDDYYYY_SPORTS}";

    // Values put in place of TYPE_IMAGE_SIZE: phone, tablet.
    public static String IMAGE_SIZE_1 = "100x100";
    public static String IMAGE_SIZE_2 = "200x200";

    // ==== Feed vocabulary (compared ignoring case) ====

    // Match centre tab types (config matchCentreItems[].type / mcTabItems[].type).
    public static String TYPE_CRICKET_COMMENTARY = "commentary";
    /**
     * TYPE_CRICKET_VIDEOS and TYPE_VIDEOS hold the same text, and so do TYPE_CRICKET_STANDINGS and
     * TYPE_STANDINGS, so a tab type that equals one of a pair always equals the other.
     */
    public static String TYPE_CRICKET_SCORECARD = "scorecard";
    public static String TYPE_CRICKET_VIDEOS = "videos";
    public static String TYPE_CRICKET_STANDINGS = "standings";
    public static String TYPE_VIDEOS = "videos";
    public static String TYPE_STANDINGS = "standings";
    public static String TYPE_MATCH_STATS = "stats";
    public static String TYPE_MATCH_SUMMARY = "summary";

    // Match types of the match-centre conditions (config mcCondition[].matchType).
    public static String TYPE_LIVE_MATCH = "LiveMatch";
    /**
     * These carry the word Match while the fixtures statuses below do not, so one set cannot stand
     * in for the other in a comparison.
     */
    public static String TYPE_UPCOMING_MATCH = "UpcomingMatch";
    public static String TYPE_CONCLUDED_MATCH = "ConcludedMatch";

    // Cricket fixtures feed matchStatus.
    public static String TYPE_CRICKET_LIVE_MATCH = "Live";
    public static String TYPE_CRICKET_UPCOMING_MATCH = "Upcoming";
    public static String TYPE_CRICKET_CONCLUDED_MATCH = "Concluded";

    // Cricket scorecard feed: Matchdetail.Match.Type and Matchdetail.Status.
    public static String TYPE_TEST_MATCH = "Test";
    public static String MATCH_ENDED = "Match Ended";
    public static String MATCH_ABANDONED = "Match Abandoned";
    public static String MATCH_STUMPS = "Stumps";

    // Screen types of VideosAdapter.
    public static String TYPE_HOME_VIDEOS = "HomeVideos";
    public static String TYPE_OTHER_SPORTS_VIDEOS = "OtherSportsVideos";
    public static String TYPE_TRENDING_VIDEOS = "TrendingVideos";
    public static String TYPE_MC_VIDEOS = "MCVideos";

    // ==== Display text ====

    public static String TODAY_DATE = "Today";
    /**
     * The leading space lets these be appended straight after a score: "120" + FIRST_INNING gives
     * "120 1st Inn". The separators carry their own spaces too, so "180/6" + " & " + "95/2" reads
     * "180/6 & 95/2".
     */
    public static String FIRST_INNING = " 1st Inn";
    public static String SECOND_INNING = " 2nd Inn";
    public static String CRICKET_MATCH_SCORE_SEPARATOR = " & ";
    public static String MATCH_SCORE_SEPARATOR = " - ";
    // A stats label holding this is a percentage stat.
    public static String MATCH_STATS_PERCENTAGE = "%";

    // ==== Login source (must equal avs.Constant, which AVSCallsHandler passes back) ====

    public static String FACEBOOK_LOGIN = com.lorvolia.starsports.avs.Constant.FACEBOOK_LOGIN;
    /**
     * Taken from avs.Constant rather than written as a literal here, so both classes always hold
     * the same String and a comparison against either one matches.
     */
    public static String STAR_SPORTS_LOGIN = com.lorvolia.starsports.avs.Constant.STAR_SPORTS_LOGIN;

    // ==== SimpleDateFormat patterns ====
    // A pattern without time is a prefix of the one with time, so a date-only parse of a
    // formatted date-time reads its date.

    // Feed timestamps: cards metadata.timestamp, match startDate (offset given apart).
    public static String JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Differs from JSON_DATE_FORMAT only by a space where that pattern has the quoted literal 'T',
     * so each one parses only its own form.
     */
    public static String DATE_WITH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_WITHOUT_TIME_FORMAT = "yyyy-MM-dd";
    // Kabaddi and TV-guide feeds: date "MM/dd/yyyy", time "HH:mm:ss".
    public static String DATE_MM_DD_YY_FORMAT = "MM/dd/yyyy";
    public static String DATE_MM_DD_YY_WITH_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    // Date part of the TV-guide channels file name.
    public static String DATE_WITH_MMDDYY_FORMAT = "MMddyyyy";
    /**
     * "HH" is the hour of the day from 0 to 23; a pattern with "hh" would give 12-hour values
     * instead.
     */
    public static String TIME_WITH_24_FORMAT = "HH:mm";
    // News PublishedOn (read at day precision) and TV-guide day header.
    public static String DATE_WITH_MONTH_NAME_FORMAT = "dd MMMM yyyy";
    /**
     * EEEE gives the full day name and EEE the short one; MMMM gives the full month and MMM the
     * short. The names follow the default locale unless the SimpleDateFormat is built with another
     * one.
     */
    public static String DATE_MONTH_DD_MMM_FORMAT = "EEEE, dd MMM";
    public static String DATE_MONTH_FORMAT = "EEE, dd MMM";
    public static String DAY_DATE_MONTH_FORMAT = "EEEE, dd MMMM";
    public static String MONTH_DATE_FORMAT = "MMM dd";

    /**
     * A json that Net.getJson fetches: setObject parses the text into its DataModel slot and
     * returns the parsed object (null when nothing was parsed).
     */
    public enum Json {
        /**
         * Each constant overrides setObject in its own class body, so adding a kind means adding
         * one constant with its own DataModel setter and getter pair.
         */
        CONFIG {
            @Override
            public Object setObject(String json) throws Exception {
                // The getter is read after the setter, so the return value is whatever DataModel
                // holds after the set, not a separate parse result.
                DataModel.getInstance().setConfigObject(json);
                return DataModel.getInstance().getConfigObject();
            }
        },
        MENU {
            @Override
            public Object setObject(String json) throws Exception {
                DataModel.getInstance().setMenuObject(json);
                return DataModel.getInstance().getMenuObject();
            }
        };

        /**
         * Declared to throw Exception, so a parse failure reaches the caller of setObject and is
         * not handled here.
         */
        public abstract Object setObject(String json) throws Exception;
    }
}
