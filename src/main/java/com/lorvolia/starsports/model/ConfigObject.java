/*
 * Mirrors a configuration document as nested classes of public fields, starting from a top-level
 * Config that holds metadata and a data section. The data section gathers app-wide settings blocks
 * next to per-sport blocks. The cricket, football and kabaddi blocks each carry notification
 * types, match-centre settings and a divaSettingsUrl map; other sports come as a list. Every class
 * implements Serializable so a whole tree can be written with Java serialization. Any type added
 * as a field must also be Serializable, or writing the tree fails with NotSerializableException.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ConfigObject implements Serializable{

    public Config Config;

    /**
     * These Config and Metadata classes are separate from same-named classes in other model files;
     * this Metadata's field is Timestamp with a capital T, while CardsObject.Metadata uses
     * timestamp.
     */
    public static class Config implements Serializable{
        public Metadata metaData;
        public Data data;
    }

    public static class Metadata  implements Serializable{
        public String Timestamp;
    }

    /**
     * Each block reference here is null until set, so callers check a block before reading its
     * fields.
     */
    public static class Data  implements Serializable{
        public AdditionalInfo additionalInfo;
        public InterstitialAdInfo interstitialAdInfo;
        public CardAdditionalInfo cardAdditionalInfo;
        public AppLabelConfig appLabelConfig;
        public FeedbackInfo feedbackInfo;
        public SportsToFollowDialog sportsToFollowDialog;
        public WelComeInfo welComeInfo;
        public VersionInfo versionInfo;
        public DivaPlayerInfo divaPlayerInfo;
        public AVSInfo avsInfo;
        public SubscribeInfo subscribeInfo;
        /**
         * A LinkedHashMap iterates in insertion order, so the order in which keys were added is
         * the order callers see.
         */
        public LinkedHashMap<String, String> languageOrder;
        public String menu;
        public Cricket cricket;
        public Football footBall;
        public Kabaddi kabaddi;
        /**
         * Unlike the single cricket, football and kabaddi blocks, other sports come as an array,
         * one element per sport identified by sportsId.
         */
        public OtherSports[] otherSports;
        public TVGuideInfo tvGuideInfo;
    }

    public static class AdditionalInfo implements Serializable{
        public Integer cachingInterval;
    }

    public static class AppLabelConfig  implements Serializable{
        public String liveCoverageHeaderTitle;
        public String liveCoverageBadgeTitle;
        public String cardKabaddiScoresBtnTitle;
        public String cardFootballScoresBtnTitle;
    }

    /**
     * maxCards and userMaxCards are nullable Integers, so an absent value is null rather than
     * zero, while adCardIndex is kept as text.
     */
    public static class CardAdditionalInfo  implements Serializable{
        public String placeHolderImage;
        public Integer maxCards;
        public Integer userMaxCards;
        public String adCardIndex;
        public String endCardMessage;
    }

    public static class DivaPlayerInfo  implements Serializable{
        /**
         * A primitive boolean, so it reads false whenever no value is set, unlike the nullable
         * Boolean fields elsewhere.
         */
        public boolean isGetCDNEnabled;
        public String basePath;
        public String timeService;
        public String txtConfigUrl;
        public String tokenKey;
        public String language;
        public String pushEngineConfigUrl;
        public String CdnLimitCrossed;
    }

    public static class AVSInfo  implements Serializable{
        public String aVSBaseUrlProd;
        public String aVSChannelPlatForm;
        public String aVSContentType;
    }

    public static class SubscribeInfo  implements Serializable{
        public String title;
        public String subTitle;
        public String packageUrl;
    }

    public static class FeedbackInfo  implements Serializable{
        public String androidSubject;
        public String androidMailBody;
    }

    public static class InterstitialAdInfo  implements Serializable{
        /**
         * Nullable Integers; an unset counter or interval is null, not zero, so unboxing needs a
         * check first.
         */
        public Integer adCounter;
        public Integer resetAdTimeInterval;
    }

    public static class SportsToFollowDialog  implements Serializable{
        public String headerText;
        public String contentText;
        public String buttonText;
        public String skipText;
    }

    public static class WelComeInfo  implements Serializable{
        public String sSLogo;
        public String sSAPPType;
        public String sSSponsor;
        public String sSAPPName;
        public String sSMenuLogo;
    }

    public static class VersionInfo  implements Serializable{
        public String versionCode;
        public String updateVersion;
        public String launchPlaystore;
        public String updateTitle;
        public String launchWebPlaystore;
        public String footballAppPlaystoreUrl;
        public String updateMsg;
        public Boolean isForcedUpdate;
    }

    public static class Cricket   implements Serializable{
        public String[] notificationType;
        public CricketMatchCentreInfo matchCentreInfo;
        public CricketTourDetails[] tourDetails;
        /**
         * HashMap gives no iteration order, unlike languageOrder and mcStatsInfo, which use
         * LinkedHashMap.
         */
        public HashMap<String,String> divaSettingsUrl;
    }

    /**
     * Per-tour cricket settings with label texts in a nested CricketTourWiseLabelConfig;
     * subscriptionIds is one string rather than an array.
     */
    public static class CricketTourDetails  implements Serializable{
        public String tourId;
        public CricketTourWiseLabelConfig tourWiseLabelConfig;
        public String subscriptionIds;
        public String divaCoreId;
        public String mcTabHighlight;
        public Integer noOfTeamHighlighted;
        public Boolean isStandingsAvailable;
        public Boolean highlighted;
    }

    /**
     * Cricket's match-centre settings are a separate class from the MatchCentreInfo that football
     * and kabaddi share.
     */
    public static class CricketMatchCentreInfo  implements Serializable{
        public Integer autoRefreshInterval;
        public String type;
        public CricketMatchCentreItems[] matchCentreItems;
        public String liveUrl;
        public String deferredUrl;
        public String replayUrl;
        public String standingsUrl;
        public String videosJsonUrl;
        public String teamLogo;
        public String recapUrl;
        public String highlightsUrl;
        public String scorecardUrl;
        public String commentaryUrl;
        public String audioUrl;
        public String scorecardVideosUrl;
        public String multiLangVideo;
        public String displayName;
        public Integer battingCategory;
        public Integer bowlingCategory;
    }

    /**
     * Carries only type and displayName, while MatchCentreItems adds a highlighted flag.
     */
    public static class CricketMatchCentreItems  implements Serializable{
        public String type;
        public String displayName;
    }

    public static class CricketTourWiseLabelConfig  implements Serializable{
        public String divaPlayerButtonTitle;
        public String mcCricketLiveBadgeTitle;
        public String mcActionRecapBtnTitle;
        public String mcHighlightBtnTitle;
        public String mcWatchNowBtnTitle;
        public String mcReplayBtnTitle;
        public String cardLiveVideoBtnTitle;
        public String cardLiveAudioBtnTitle;
        public String cardCricketScoresBtnTitle;
    }

    public static class Football  implements Serializable{
        public String[] notificationType;
        public MatchCentreInfo matchCentreInfo;
        public HashMap<String,String> divaSettingsUrl;
    }

    /**
     * Shared by the Football and Kabaddi blocks, so a field added here appears under both;
     * standingsHeaderTitles is typed KabaddiStandingsHeaderTitles even when read under football.
     */
    public static class MatchCentreInfo  implements Serializable{
        public Integer autoRefreshInterval;
        public String type;
        public String displayName;
        public MatchCentreItems[] matchCentreItems;
        public LeagueWiseMCCondition[] leagueWiseMCCondition;
        public String mcFeedurl;
        public String videosJsonUrl;
        public String liveUrl;
        public String deferredUrl;
        public String replayUrl;
        public String preMatchStatus;
        public String liveMatchStatus;
        public String liveEventStatusids;
        public String concludedMatchStatus;
        public Integer eventStatusid;
        public Boolean bypassPreMatch;
        public String teamLogo;
        /**
         * Insertion-ordered map, so entries iterate in the order they were added.
         */
        public LinkedHashMap<String,String> mcStatsInfo;
        public PlayEventIconInfo[] playEventIconInfo;
        public String standingsUrl;
        public KabaddiStandingsHeaderTitles standingsHeaderTitles;
    }

    public static class KabaddiStandingsHeaderTitles  implements Serializable{
        public String position;
        public String teamName;
        public String played;
        public String wins;
        public String lost;
        public String tied;
        public String pts;
        public String sd;
    }

    public static class PlayEventIconInfo  implements Serializable{
        public String id;
        public String name;
        public String icon;
        public String detailText;
    }

    /**
     * isStandingsAvailable here is a primitive boolean defaulting to false, whereas
     * CricketTourDetails uses a nullable Boolean of the same name.
     */
    public static class LeagueWiseMCCondition  implements Serializable{
        public Boolean showLiveOverlay;
        public Boolean showReplayOverlay;
        public String divaCoreId;
        public String leagueId;
        public String subscriptionIds;
        public TourWiseLabelConfig leagueWiseLabelConfig;
        public MCCondition[] mcCondition;
        public MCTabItems[] mcTabItems;
        public Boolean bypassVideoCheck;
        public Integer noOfTeamHighlighted;
        public boolean isStandingsAvailable;
    }

    public static class TourWiseLabelConfig  implements Serializable{
        public String divaPlayerButtonTitle;
        public String mcFootballLiveBadgeTitle;
        public String mcWatchNowBtnTitle;
        public String mcReplayBtnTitle;
    }

    public static class MCCondition  implements Serializable{

        public String matchType;
        public Boolean checkBoxScore;
        public Boolean checkMatchStats;
        public Boolean checkPBP;
        public Boolean checkVideos;
        public Boolean checkCommentary;
        public Boolean showVideoTab;
        public String highlightedTabType;
    }

    /**
     * Has the same three fields as MatchCentreItems but is a distinct type, so one cannot be used
     * in place of the other.
     */
    public static class MCTabItems  implements Serializable{
        public String type;
        public Boolean highlighted;
        public String displayName;
    }

    public static class Kabaddi  implements Serializable{
        public KabaddiToursInfo[] toursInfo;
        public String[] notificationType;
        public MatchCentreInfo matchCentreInfo;
        public HashMap<String,String> divaSettingsUrl;
    }

    /**
     * tourId is an Integer here, while CricketTourDetails keeps its tourId as a String.
     */
    public static class KabaddiToursInfo  implements Serializable{
        public Integer tourId;
        public String url;
        public String tourName;
        public Boolean highlighted;
    }

    /**
     * Unlike the three named sports, an element here has no notification types and no match-centre
     * block.
     */
    public static class OtherSports implements Serializable{
        public Integer sportsId;
        public String divaCoreId;
        public String subscriptionIds;
        public String sportsName;
        public HashMap<String,String> divaSettingsUrl;
    }

    public static class MatchCentreItems  implements Serializable{
        public String type;
        public Boolean highlighted;
        public String displayName;
    }

    public static class TVGuideInfo  implements Serializable{
        public String description;
        public String displayName;
        public String onAir;
        public String upcoming;
        public String channelsUrl;
        public String filterDescription;
        public String filterText;
        public String[] sportsOrder;
        public String[] channelFilters;
    }
}
