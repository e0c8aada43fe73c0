/*
 * Models a card feed as plain classes for Gson and supplies a deserializer that picks a concrete
 * sport subclass for each sports entry. The feed holds metadata with a timestamp, and data with
 * card settings, a notification, a final card and a Sports array. Each Sports entry carries a type
 * string. CardsDeserializer reads that string and hands the JSON back to Gson as Cricket,
 * Football, Kabaddi or OtherSports. Each of these adds an items array of its own card type, and
 * each card pairs the shared Card fields with a sport-specific details object.
 */
package com.lorvolia.starsports.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CardsObject {

    public CardsJson cards;


    public static class CardsJson {
        public Metadata metadata;
        public Data data;
    }

    public static class Data {
        public CardAdditionalInfo cardAdditionalInfo;
        /**
         * Declared with the base type, so plain Gson would build bare Sports objects and drop each
         * entry's items; CardsDeserializer supplies the subclass that keeps them.
         */
        public Sports[] sports;
        public InternalNotification internalNotification;
        /**
         * The field and its type share the name LastCard, so with Gson's default field naming the
         * JSON key must be spelled LastCard with a capital L to reach it.
         */
        public LastCard LastCard;
    }

    public static class Metadata {
        public String timestamp;
    }

    /**
     * Base of the four sport classes; type is the value CardsDeserializer switches on, and the
     * subclass inherits it, so it is filled there too.
     */
    public static class Sports {
        public Integer sportsId;
        public String sportsName;
        public String type;
    }

    /**
     * Kabaddi, Football, Cricket and OtherSports differ only in the element type of their items
     * array.
     */
    public static class Kabaddi extends Sports {
        public KabaddiCard[] items;
    }

    public static class OtherSports extends Sports {
        public OtherSportsCard[] items;
    }

    public static class Football extends Sports {
        public FootballCard[] items;
    }

    public static class Cricket extends Sports {
        public CricketCard[] items;
    }

    public static class CricketCard extends Card {
        public CricketCardDetails cardDetails;
    }

    public static class FootballCard extends Card {
        public FootballCardDetails cardDetails;
    }

    /**
     * Uses FootballCardDetails, so kabaddi card details are read with the football field set and
     * change whenever that class changes.
     */
    public static class KabaddiCard extends Card {
        public FootballCardDetails cardDetails;
    }

    public static class OtherSportsCard extends Card {
        public OtherSportsCardDetails cardDetails;
    }

    /**
     * Inherits cardType from Card and also declares CardType; Gson matches keys case-sensitively,
     * so these are two separate JSON keys.
     */
    public static class LastCard extends Card {
        public String bgImage;
        public String CardType;
        public String lcText1;
        public String lcText2;
        public String lcText3;
        public String lcText4;
        public String backArrowImage;
        public String jsonURL;
        public String displayTitle;
        public Boolean showLastCard;
    }

    /**
     * Common fields of every card; buttonColor here is a card-level key, distinct from the
     * buttonColor inside the football and other-sports detail objects.
     */
    public static class Card {
        public String cardType;
        public String categoryType;
        public Integer orderId;
        public String buttonText;
        public String buttonColor;
        /**
         * Boolean and Integer wrappers such as this stay null when the key is absent, so unboxing
         * them without a null check throws.
         */
        public Boolean showLiveCoverage;
    }

    public static class CardAdditionalInfo {
        public Boolean autoRefresh;
        public Integer autoRefreshInterval;
        public Boolean isPushSDKEnabled;
        public String[] sportsOrder;
    }

    /**
     * Read for both FootballCard and KabaddiCard entries.
     */
    public static class FootballCardDetails {
        public String matchId;
        public String tourId;
        public String tourInstanceId;
        public String leagueCode;
        public String stadiumName;
        public Boolean isComplete;
        public Integer streamType;
        public String teamAId;
        public String teamBId;
        public String teamAName;
        public String teamBName;
        public String teamAShortName;
        public String teamBShortName;
        public String teamGoals;
        public String gmtOffset;
        public String vDateTime;
        public String videoId;
        public String title;
        public String matchStatus;
        public String startDate;
        public String startTime;
        public String duration;
        public String channelId;
        public String imageURL;
        public String imageURLTab;
        public String videoURL;
        public String tourName;
        public String videoContentType;
        public Boolean isVideosAvailable;
        public String publishedDateTime;
        public Boolean isLive;
        public String sportName;
        public String buttonColor;
    }

    /**
     * Declares the same 33 fields as FootballCardDetails in a different order, but as its own
     * type, so edits to one are not mirrored in the other.
     */
    public static class OtherSportsCardDetails {
        public String matchId;
        public String tourId;
        public String tourInstanceId;
        public String leagueCode;
        public String stadiumName;
        public Boolean isComplete;
        public Integer streamType;
        public String duration;
        public String teamAId;
        public String teamBId;
        public String teamAName;
        public String teamBName;
        public String teamAShortName;
        public String teamBShortName;
        public String teamGoals;
        public String gmtOffset;
        public String vDateTime;
        public String videoId;
        public String title;
        public String matchStatus;
        public String startDate;
        public String startTime;
        public String channelId;
        public String imageURL;
        public String imageURLTab;
        public String videoURL;
        public String tourName;
        public String videoContentType;
        public Boolean isVideosAvailable;
        public String publishedDateTime;
        public Boolean isLive;
        public String sportName;
        public String buttonColor;

    }

    public static class InternalNotification {

        public Boolean notificationEnabled;
        public String notificationTitle;
        public String notificationMessage;
        public String notificationDate;

    }

    public static class CricketCardDetails {
        public String matchId;
        public String seriesId;
        public String tourId;
        public String seriesInstanceId;
        public String vDateTime;
        public String matchHeader;
        public String matchDay;
        public String matchNo;
        public String channelId;
        public Integer streamType;
        public String videoId;
        public String title;
        public String videoURL;
        public String imageURL;
        public String imageURLTab;
        public String matchResult;
        public String startTime;
        public String startDate;
        public String endDate;
        public String matchStatus;
        public String teamAName;
        public String teamBName;
        public String teamAFullName;
        public String teamBFullName;
        public String teamAId;
        public String teamBId;
        public ArrayList<String> teamAScore;
        public ArrayList<String> teamBScore;
        public ArrayList<String> teamAOver;
        public ArrayList<String> teamBOver;
        public String tourName;
        public String duration;
        public String sportName;
        public String videoContentType;
        public Boolean isMCAvailable;
        public Boolean isNativeMC;
        public String battingTeamId;
        public String gmtOffset;
        public String winningTeamId;
        public String fisrtBattingTeamId;
        public Boolean isWatchNowAvailable;
        public String gmtStartDateTime;
        public String CompetitionTypeFormatId;
        public ArrayList<BatsMenInfo> batsmenInfo;
        public ArrayList<BowlerInfo> bowlersInfo;
        public String currentOverInfo;
        public String currentOver;
        public Boolean isTestMatch;
        public Boolean isAudioAvailable;
    }

    public static class BatsMenInfo {
        public String playerName;
        public String playerId;
        public String playerStats;
    }

    public static class BowlerInfo {
        public String playerName;
        public String playerId;
        public String playerStats;
    }

    /**
     * Picks the concrete Sports subclass from the element's type key and lets Gson fill that
     * subclass normally, so subclass fields such as items are read too.
     */
    public static class CardsDeserializer implements JsonDeserializer<Sports> {
        @Override
        public Sports deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
                throws JsonParseException {
            final JsonObject jsonObject = json.getAsJsonObject();
            // The element must be a JSON object with a type key holding a string; the match in
            // getMyClass is exact, so "cricket" in lower case does not select Cricket.
            final String type = jsonObject.get("type").getAsString();//type field helps to decide which class we need to deserialize on

            final Class myClass = getMyClass(type);

            if (myClass != null) {
                // Deserializing as the chosen subclass rather than typeOfT makes Gson read its
                // items array with the matching card class.
                return context.deserialize(json, myClass);
            }

            return null;
        }

        /**
         * Maps the three known names to their classes and every other value to OtherSports; for
         * example, type "Tennis" yields OtherSports, whose items are read as OtherSportsCard
         * objects.
         */
        private Class getMyClass(String sportType) {
            Class c;

            switch (sportType) {
                case "Cricket":
                    c = Cricket.class;
                    break;
                case "Football":
                    c = Football.class;
                    break;
                case "Kabaddi":
                    c = Kabaddi.class;
                    break;
                default:
                    c = OtherSports.class;
                    break;
            }
            return c;
        }
    }


}
