/*
 * Static helpers shared across the app: they turn match timestamps into device-local dates, load
 * the config and menu objects from DataModel and fall back to copies cached in the app's files
 * directory, look up per-sport settings in the config tree, hold process-wide filter state, and
 * build calendar queries and intents. Nearly every config lookup calls getConfigObject, which
 * reloads DataModel from the cache when its config is null, so these lookups need a config in
 * memory or on disk. The filter fields are plain mutable statics that every caller in the process
 * shares.
 */
package com.lorvolia.starsports.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.CricketMatchesFilterObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DivaVideoObject;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Utils {

    public static String TAG = "Utils";
    /**
     * Tour id to saved filter. It stays null until the first setCricketMatchesFilterObject call,
     * so readers must go through getCricketMatchesFilterObject, which handles the null map.
     */
    public static HashMap <String, CricketMatchesFilterObject> CRICKET_MATCHES_FILTER_MAP;
    /**
     * Starts at zero; nothing in this class reads or changes it.
     */
    public static int NUMBER_OF_TIMES_INTERSTITIAL_AD_SHOWN = 0;
    /**
     * Null until setTVGuideChannelsFilterList or resetTVGuideChannelsFilterList runs; each of
     * those replaces the whole list instead of editing the old one.
     */
    public static ArrayList<String> TV_GUIDE_CHANNELS_FILTER;

    /**
     * Returns the instant of a wall-clock time given with a "+HH:MM" or "-HH:MM" offset, or null
     * if anything fails, including a parse error, a null or empty offset, or an offset without a
     * colon. Example on a device at UTC+1: "19:30" with "+05:30" parses as 18:30 UTC, minus 5h30
     * gives 13:00 UTC, plus 1h gives 14:00 UTC, which the device shows as 15:00 local.
     */
    public static Date getMatchDate(String date, String timeZone) {
        Date newDate;
        // No zone is set on this format, so parsing reads the text as device-local time; the
        // device offset added at the end cancels that.
        SimpleDateFormat sdf = new SimpleDateFormat(Constant.JSON_DATE_FORMAT,
                Locale.US);
        try {
            newDate = sdf.parse(date);
            long epocTime = newDate.getTime();
            boolean isPositive;
            if (timeZone.charAt(0) == '+') {
                isPositive = true;
            } else if (timeZone.charAt(0) == '-') {
                isPositive = false;
            } else {
                isPositive = true;
                // Any other first character, such as a letter or a digit, is treated as UTC with
                // no offset.
                timeZone = "+00:00";
            }
            // The sign is dropped before splitting, so s[0] is the hours and s[1] the minutes.
            timeZone = timeZone.substring(1);
            String[] s = timeZone.split(":");
            // Hours and minutes become milliseconds: "05:30" gives 18000000 + 1800000 = 19800000.
            long offset = Long.valueOf(s[0]) * 60 * 60 * 1000
                    + Long.valueOf(s[1]) * 60 * 1000;
            // A zone ahead of UTC shows a later wall clock, so its offset is subtracted to reach
            // UTC and a negative zone's offset is added.
            if (isPositive)
                epocTime -= offset;
            else
                epocTime += offset;
            TimeZone tz = TimeZone.getDefault();
            int current_offset = tz.getRawOffset();
            // DST is tested at the parsed date, not the current date, so a summer match viewed in
            // winter still gets the summer offset.
            if (tz.inDaylightTime(newDate)) {
                current_offset += tz.getDSTSavings();
            }
            epocTime = epocTime + current_offset;
            newDate = new Date(epocTime);
        } catch (Exception e) {
            e.printStackTrace();
            newDate = null;
        }
        return newDate;
    }

    /**
     * Can still return null when the in-memory config is empty and the cache files are missing or
     * unreadable.
     */
    public static ConfigObject getConfigObject() {
        if(DataModel.getInstance().getConfigObject() == null) {
            readConfigAndMenuFromCache();
        }
        return DataModel.getInstance().getConfigObject();
    }

    /**
     * Same fallback as getConfigObject; a successful cache read fills the config and the menu
     * together.
     */
    public static MenuObject getMenuObject() {
        if(DataModel.getInstance().getMenuObject() == null) {
            readConfigAndMenuFromCache();
        }
        return DataModel.getInstance().getMenuObject();
    }

    /**
     * Both objects are read through the getters, so with an empty DataModel this first reloads the
     * cache and then writes it back unchanged.
     */
    public static void writeConfigAndMenuToCache() {
        File dir = StarSportsLIVEPROApp.getApplication().getFilesDir();

        ConfigObject configObject = getConfigObject();
        MenuObject menuObject = getMenuObject();
        if(configObject == null || menuObject == null) {
            // Thrown when config or menu is still null after the cache fallback; no file is
            // written in that case.
            throw new IllegalStateException("Config or Menu cannot be null.");
        }
        try {
            // Config is written before menu, so an IOException on the config file skips the menu
            // write, and an IOException is only logged, never passed to the caller.
            IOUtils.writeObjectToFile(configObject, new File(dir, Constant.CONFIG_JSON));
            IOUtils.writeObjectToFile(menuObject, new File(dir, Constant.MENU_JSON));

        } catch (IOException e) {
            Log.e(TAG, "Exception caching config and menu jsons :", e);
        }
    }

    /**
     * Returns true only when both files were read and both objects stored. Both are read before
     * either is set, so an IOException on either file leaves DataModel as it was.
     */
    public static boolean readConfigAndMenuFromCache() {
        File dir = StarSportsLIVEPROApp.getApplication().getFilesDir();
        boolean dataAvail = false;
        if(dir.exists() && dir.isDirectory()) {
            File configFile = new File(dir, Constant.CONFIG_JSON);
            File menu  = new File(dir, Constant.MENU_JSON);
            // One file on its own is ignored; both must exist.
            if(configFile.exists() && menu.exists()) {
                try {
                    ConfigObject configObject = (ConfigObject)IOUtils.readObjectFromFile(configFile);
                    MenuObject menuObject = (MenuObject)IOUtils.readObjectFromFile(menu);

                    DataModel.getInstance().setConfigObject(configObject);
                    DataModel.getInstance().setMenuObject(menuObject);
                    dataAvail = true;

                } catch (IOException e) {
                    Log.e(TAG, "Exception reading config and menu files dir : ", e);
                }
            }
        }
        return dataAvail;
    }

    /**
     * The menu must hold an item of type "Card" (any case), because the result of
     * getDrawerMenuItem is used without a null check.
     */
    public static String getCardsUrl() {
        //TODO Remove Hard coding.
        MenuObject.DrawerMenuItem mDrawerMenuItem = getDrawerMenuItem("Card");
        return mDrawerMenuItem.jsonUrl;
    }

    /**
     * Any exception in the nested field chain, such as a null cards object, falls through to the
     * default false.
     */
    public static Boolean isPushSDKEnabled() {
        Boolean isPushSDKEnabled = false;
        try {
            isPushSDKEnabled = DataModel.getInstance().getCardsObject().cards.data.cardAdditionalInfo.isPushSDKEnabled;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isPushSDKEnabled;
    }

    /**
     * Finds the tour's highlight name, then the index of the match-centre item with that type,
     * both compared without case. Example: item types [info, scorecard, commentary] and highlight
     * "Scorecard" give 1. With no match, the result is 0.
     */
    public static int getHighlightedTab(String tourId){
        String highTabName ="";
        ConfigObject.CricketTourDetails[] tourDet = Utils.getConfigObject().Config.data.cricket.tourDetails;
        for(ConfigObject.CricketTourDetails tourInfo : tourDet) {
            if(tourInfo.tourId.equalsIgnoreCase(tourId)){

              // No break, so a later entry with the same tour id overrides an earlier one.
              highTabName = tourInfo.mcTabHighlight;
            }
        }
        ConfigObject.CricketMatchCentreInfo mcInfo = Utils.getConfigObject().Config.data.cricket.matchCentreInfo;
        int tabIndex = 0;
        // Also no break: if two items share the type, the later index wins.
        for(int index=0; index < mcInfo.matchCentreItems.length; index++){
            if( mcInfo.matchCentreItems[index].type.equalsIgnoreCase(highTabName)){
                tabIndex = index;
            }
        }
        return tabIndex;
    }
    /**
     * Returns the first league's subscription ids, matched without case, or "" when no league
     * matches. leagueId must be non-null because it is the receiver of equalsIgnoreCase.
     */
    public static String getSubscriptionIdsForFootballLeague(String leagueId) {
        ConfigObject.LeagueWiseMCCondition[] footballLeagues = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
        String commaSeparatedSubscriptionIds = "";
        for (int i = 0; i < footballLeagues.length; i++) {
            if (leagueId.equalsIgnoreCase(footballLeagues[i].leagueId)) {
                commaSeparatedSubscriptionIds = footballLeagues[i].subscriptionIds;
                break;
            }
        }
        return commaSeparatedSubscriptionIds;
    }

    /**
     * Same first-match lookup as the football version, keyed by cricket tour id; returns "" when
     * no tour matches.
     */
    public static String getSubscriptionIdsForCricketTour(String tourId) {
        ConfigObject.CricketTourDetails [] cricketTours = Utils.getConfigObject().Config.data.cricket.tourDetails;
        String commaSeperatedSubscriptionIds = "";

        for(int i=0; i<cricketTours.length; i++) {

            if (tourId.equalsIgnoreCase( cricketTours[i].tourId)) {
                commaSeperatedSubscriptionIds = cricketTours[i].subscriptionIds;
                break;
            }
        }
        return commaSeperatedSubscriptionIds;
    }

    /**
     * Same first-match lookup over the kabaddi leagues; returns "" when no league matches.
     */
    public static String getSubscriptionIdsForKabaddiLeague(String leagueId) {
        ConfigObject.LeagueWiseMCCondition[] kabaddiLeagues = Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.leagueWiseMCCondition;
        String commaSeparatedSubscriptionIds = "";
        for (int i = 0; i < kabaddiLeagues.length; i++) {
            if (leagueId.equalsIgnoreCase(kabaddiLeagues[i].leagueId)) {
                commaSeparatedSubscriptionIds = kabaddiLeagues[i].subscriptionIds;
                break;
            }
        }
        return commaSeparatedSubscriptionIds;
    }

    /**
     * Matches the sport name without case; the first match wins and the result is "" when no sport
     * matches.
     */
    public static String getSubscriptionIdsForOtherSport(String sportName) {
        ConfigObject.OtherSports [] otherSports = Utils.getConfigObject().Config.data.otherSports;
        String commaSeperatedSubscriptionIds = "";

        for(int i=0; i<otherSports.length; i++) {

            if (sportName.equalsIgnoreCase(otherSports[i].sportsName)) {
                commaSeperatedSubscriptionIds = otherSports[i].subscriptionIds;
                break;
            }
        }
        return commaSeperatedSubscriptionIds;
    }

    /**
     * Takes the first league's divaCoreId string and tests it with a plain substring check, not a
     * split on commas. So type "1" is found in "10,12", and with no matching league the "" string
     * contains only an empty type.
     */
    public static boolean isDivaCoreIdsForFootballLeague(String leagueId, String matchStatusType) {
        ConfigObject.LeagueWiseMCCondition[] footballLeagues = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
        String commaSeparatedDivaCoreIds = "";
        boolean isDivaCorePresent = false;
        for (int i = 0; i < footballLeagues.length; i++) {
            if (leagueId.equalsIgnoreCase(footballLeagues[i].leagueId)) {
                commaSeparatedDivaCoreIds = footballLeagues[i].divaCoreId;
                break;
            }
        }
        if(commaSeparatedDivaCoreIds.contains(matchStatusType))
            isDivaCorePresent = true;
        return isDivaCorePresent;
    }

    /**
     * Same first-match and substring test as the football version, over the kabaddi leagues.
     */
    public static boolean isDivaCoreIdsForKabaddiLeague(String leagueId, String matchStatusType) {
        ConfigObject.LeagueWiseMCCondition[] kabaddiLeagues = Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.leagueWiseMCCondition;
        String commaSeparatedDivaCoreIds = "";
        boolean isDivaCorePresent = false;
        for (int i = 0; i < kabaddiLeagues.length; i++) {
            if (leagueId.equalsIgnoreCase(kabaddiLeagues[i].leagueId)) {
                commaSeparatedDivaCoreIds = kabaddiLeagues[i].divaCoreId;
                break;
            }
        }
        if(commaSeparatedDivaCoreIds.contains(matchStatusType))
            isDivaCorePresent = true;
        return isDivaCorePresent;
    }

    /**
     * Same substring test, applied to the divaCoreId of the first cricket tour with the given id.
     */
    public static boolean isDivaCoreIdsForCricketTour(String tourId, String matchStatusType) {
        ConfigObject.CricketTourDetails [] cricketTours = Utils.getConfigObject().Config.data.cricket.tourDetails;
        String commaSeperatedDivaCoreIds = "";
        boolean isDivaCorePresent = false;
        for(int i=0; i<cricketTours.length; i++) {

            if (tourId.equalsIgnoreCase(cricketTours[i].tourId)) {
                commaSeperatedDivaCoreIds = cricketTours[i].divaCoreId;
                break;
            }
        }
        if(commaSeperatedDivaCoreIds.contains(matchStatusType))
            isDivaCorePresent = true;
        return isDivaCorePresent;
    }

    /**
     * Same substring test, applied to the divaCoreId of the first sport with the given name.
     */
    public static boolean isDivaCoreIdsForOtherSport(String sportName, String matchStatusType) {
        ConfigObject.OtherSports[] otherSports = Utils.getConfigObject().Config.data.otherSports;
        String commaSeperatedDivaCoreIds = "";
        boolean isDivaCorePresent = false;
        for (int i = 0; i < otherSports.length; i++) {

            if (sportName.equalsIgnoreCase(otherSports[i].sportsName)) {
                commaSeperatedDivaCoreIds = otherSports[i].divaCoreId;
                break;
            }
        }
        if (commaSeperatedDivaCoreIds.contains(matchStatusType))
            isDivaCorePresent = true;
        return isDivaCorePresent;
    }

    /**
     * Walks the config's language map in insertion order and, for each value, collects every item
     * whose lang equals it exactly, with case. Example: order {1: Hindi, 2: English} and items
     * [English, Tamil, Hindi] give [Hindi, English]. Items in languages missing from the map are
     * dropped.
     */
    public static ArrayList<DivaVideoObject.DivaVideoItems> getLanguagesInOrder(DivaVideoObject.DivaVideoItems[] videoItems) {
        LinkedHashMap<String, String> languageOrder = Utils.getConfigObject().Config.data.languageOrder;
        ArrayList<DivaVideoObject.DivaVideoItems> videoItemsFinal = new ArrayList<>();
        for(String languageNo : languageOrder.keySet()){
            for(int i=0; i<videoItems.length; i++){
                if(languageOrder.get(languageNo).equals(videoItems[i].lang)) {
                    videoItemsFinal.add(videoItems[i]);
                }
            }
        }
        return videoItemsFinal;
    }

    /**
     * Output follows the configured sport order, matched on sub_genre without case. Items of the
     * same sport keep their input order, and sports not in the order are left out.
     */
    public static List<TVGuideMenuObject> getSportsInOrder(List<TVGuideMenuObject> subMenuItems) {
        List<TVGuideMenuObject> finalSubMenuItems = new ArrayList<>();
        String[] sportOrder = Utils.getConfigObject().Config.data.tvGuideInfo.sportsOrder;
        for (int i=0; i<sportOrder.length; i++){
            for(TVGuideMenuObject tvGuideMenuObject:subMenuItems){
                if(tvGuideMenuObject.sub_genre.equalsIgnoreCase(sportOrder[i])){
                    finalSubMenuItems.add(tvGuideMenuObject);
                }
            }
        }
        return finalSubMenuItems;
    }

    /**
     * The last tour with the given id wins. If none matches, or its label config is null, the
     * first tour's config is used, so the array must hold at least one tour.
     */
    public static ConfigObject.CricketTourWiseLabelConfig getTourWiseLabelConfigCricket(String touId) {
        ConfigObject.CricketTourDetails[] cricketTours = Utils.getConfigObject().Config.data.cricket.tourDetails;
        ConfigObject.CricketTourWiseLabelConfig tourWiseLabelConfig = null;
        for(int i=0; i<cricketTours.length; i++) {
            if (touId.equalsIgnoreCase(cricketTours[i].tourId)) {
                tourWiseLabelConfig = cricketTours[i].tourWiseLabelConfig;
            }
        }
        if(tourWiseLabelConfig == null){
            tourWiseLabelConfig = cricketTours[0].tourWiseLabelConfig;
        }
        return tourWiseLabelConfig;
    }

    /**
     * Same last-match rule with a fallback to the first league, so the football league array must
     * not be empty.
     */
    public static ConfigObject.TourWiseLabelConfig getTourWiseLabelConfigFootball(String touId) {
        ConfigObject.LeagueWiseMCCondition[] tours = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
        ConfigObject.TourWiseLabelConfig tourWiseLabelConfig = null;
        for(int i=0; i<tours.length; i++) {
            if (touId.equalsIgnoreCase(tours[i].leagueId)) {
                tourWiseLabelConfig = tours[i].leagueWiseLabelConfig;
            }
        }
        if(tourWiseLabelConfig == null){
            tourWiseLabelConfig = tours[0].leagueWiseLabelConfig;
        }
        return tourWiseLabelConfig;
    }

    /**
     * Same last-match rule with a fallback to the first league, so the kabaddi league array must
     * not be empty.
     */
    public static ConfigObject.TourWiseLabelConfig getTourWiseLabelConfigKabaddi(String touId) {
        ConfigObject.LeagueWiseMCCondition[] tours = Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.leagueWiseMCCondition;
        ConfigObject.TourWiseLabelConfig tourWiseLabelConfig = null;
        for(int i=0; i<tours.length; i++) {
            if (touId.equalsIgnoreCase(tours[i].leagueId)) {
                tourWiseLabelConfig = tours[i].leagueWiseLabelConfig;
            }
        }
        if(tourWiseLabelConfig == null){
            tourWiseLabelConfig = tours[0].leagueWiseLabelConfig;
        }
        return tourWiseLabelConfig;
    }

    /**
     * Scans every league with the id and every condition whose matchType equals the status, both
     * compared without case. The last match wins, and the result is null when nothing matches.
     */
    public static ConfigObject.MCCondition getKabaddiMCCondition(String leagueId, String matchStatus) {
        ConfigObject.MCCondition leagueMCCondition = null;
        ConfigObject.LeagueWiseMCCondition[] leaugeObjArray = Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.leagueWiseMCCondition;
        for (ConfigObject.LeagueWiseMCCondition leaugeObj : leaugeObjArray) {
            if (leaugeObj.leagueId.equalsIgnoreCase(leagueId.toString())) {
                for (ConfigObject.MCCondition mcCondtionObj : leaugeObj.mcCondition) {
                    if (mcCondtionObj.matchType.equalsIgnoreCase(matchStatus)) {
                        leagueMCCondition = mcCondtionObj;
                    }
                }
            }
        }
        return leagueMCCondition;
    }

    public static String getKabaddiMatchVideosUrl(String leagueId, String matchId) {
        String kabaddiApiUrl = Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.videosJsonUrl;
        // String.replace swaps every literal occurrence of the placeholder, so a template that
        // repeats a token gets each one filled.
        kabaddiApiUrl = kabaddiApiUrl.replace( Constant.TYPE_SERIES_ID_KABADDI, leagueId);
        kabaddiApiUrl = kabaddiApiUrl.replace(Constant.TYPE_MATCH_ID_KABADDI, matchId);
        return kabaddiApiUrl;
    }
    public static void setCricketMatchesFilterObject(String tourId,CricketMatchesFilterObject cricketMatchesFilterObject){
        // The map is created on first use, so a later put for the same tour id replaces its
        // earlier filter.
        if(CRICKET_MATCHES_FILTER_MAP == null) {
            CRICKET_MATCHES_FILTER_MAP = new HashMap<>();
        }
        CRICKET_MATCHES_FILTER_MAP.put(tourId, cricketMatchesFilterObject);
    }
    public static CricketMatchesFilterObject getCricketMatchesFilterObject(String tourId){
        // Null both before any filter is stored and when this tour has none.
        return CRICKET_MATCHES_FILTER_MAP!=null?CRICKET_MATCHES_FILTER_MAP.get(tourId):null;
    }
    public static void setTVGuideChannelsFilterList(ArrayList<String> finalChannels){
        // The new list copies the caller's elements, so later changes to finalChannels do not
        // reach the stored filter.
        TV_GUIDE_CHANNELS_FILTER = new ArrayList<>();
        TV_GUIDE_CHANNELS_FILTER.addAll(finalChannels);
    }
    public static void resetTVGuideChannelsFilterList(){
        TV_GUIDE_CHANNELS_FILTER = new ArrayList<>();
        // After a reset the filter holds one entry: the localized "all" label.
        TV_GUIDE_CHANNELS_FILTER.add(Res.string(R.string.tv_guide_filter_all));
    }

    /**
     * Parses with the first pattern in US locale and formats with the second; a ParseException
     * yields "". Example: "yyyy-MM-dd" to "dd MMM" keeps the instant and only changes the text. A
     * null source or an invalid pattern is not caught here.
     */
    public static String convertDateFormat( final String sourceDate, final String strBeforeFormat, final String strAfterFormat) {
        String matchDate = "";
        try {
            final SimpleDateFormat sourceSdf = new SimpleDateFormat( strBeforeFormat, Locale.US);
            final Date date = sourceSdf.parse(sourceDate);

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // This format uses the device's default locale, so month and day names in the output
            // follow the device language, while the input is always read as US.
            final SimpleDateFormat sdf = new SimpleDateFormat(strAfterFormat);
            matchDate = sdf.format(calendar.getTime());
        }
        catch (final ParseException e) {
        }
        return matchDate;
    }

    /**
     * Searches the items of every menu group without case; the last match in the whole menu wins,
     * and the result is null when there is none.
     */
    public static MenuObject.DrawerMenuItem getDrawerMenuItem(String itemType) {
        MenuObject.DrawerMenuItem selectedMenuItem = null;
        MenuObject.Data[] data = Utils.getMenuObject().menu.data;
        for(MenuObject.Data dataItem : data) {
            MenuObject.DrawerMenuItem[] items = dataItem.items;
            for(MenuObject.DrawerMenuItem item : items) {
                if(itemType.equalsIgnoreCase(item.type)) {
                    selectedMenuItem = item;
                }
            }
        }

        return selectedMenuItem;
    }

    /**
     * Scans every calendar event for a row whose title contains eventTitle and whose start equals
     * the millisecond start built from date, keeping the last such row's id. Any failure, such as
     * a refused query, a null cursor or an unparseable date, leaves the result at 0.
     */
    public static int getCalendarEventId(Context context,String eventTitle, String date) {
        int eventId =0;
        Cursor cursor = null;
        try {
            Uri calendarEventUri = Uri.parse("content://com.android.calendar/events");
            String[] eventProjection = new String[] { CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART };
            cursor = context.getContentResolver().query(calendarEventUri, eventProjection, null, null, null);
            // An unparseable date gives an empty list, so get(0) throws and the method returns 0.
            String eDate = String.valueOf(getCalendarStartEndDate(date).get(0).getTimeInMillis());
            if (cursor.moveToFirst()) {
                final int ID = cursor.getColumnIndex(eventProjection[0]);
                final int TITLE = cursor.getColumnIndex(eventProjection[1]);
                final int DTSTART = cursor.getColumnIndex(eventProjection[2]);

                do {
                    // In a do-while, continue jumps to the loop test, so moveToNext still runs and
                    // the rows with a null id are skipped.
                    if (cursor.getString(ID) == null)
                        continue;
                    // The title test is a substring match and DTSTART is compared as its stored
                    // text, which must equal the computed millisecond value exactly.
                    if (cursor.getString(TITLE).contains(eventTitle) && cursor.getString(DTSTART).equalsIgnoreCase(eDate)) {
                        eventId = Integer.parseInt(cursor.getString(ID));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed here after any scan, an empty cursor or an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventId;
    }

    /**
     * Returns [start, end] with end one hour later, or an empty list when parsing fails, since
     * both adds come after the parse. Callers that call get(0) or get(1) rely on both entries
     * being there.
     */
    public static ArrayList<Calendar> getCalendarStartEndDate(String date) {
        ArrayList<Calendar> mStartEndDate = new ArrayList<>();
        final Calendar eventStartDate = Calendar.getInstance();
        final Calendar eventEndDate = Calendar.getInstance();
        try {
            eventStartDate.setTime(new SimpleDateFormat(Constant.DATE_WITH_TIME_FORMAT, Locale.US).parse(date));
            eventStartDate.set(eventStartDate.get(Calendar.YEAR),eventStartDate.get(Calendar.MONTH),eventStartDate.get(Calendar.DAY_OF_MONTH),
                    eventStartDate.get(Calendar.HOUR_OF_DAY), eventStartDate.get(Calendar.MINUTE));

            // Calendar normalizes the overflowing minute field: minute 30 plus 60 is 90, which
            // rolls to the next hour, so 19:30 gives 20:30.
            eventEndDate.set(eventStartDate.get(Calendar.YEAR),eventStartDate.get(Calendar.MONTH),eventStartDate.get(Calendar.DAY_OF_MONTH),
                    eventStartDate.get(Calendar.HOUR_OF_DAY),eventStartDate.get(Calendar.MINUTE)+60);
            mStartEndDate.add(eventStartDate);
            mStartEndDate.add(eventEndDate);
        }catch (Exception ex) {
                ex.printStackTrace();
        }
        return mStartEndDate;
    }

    /**
     * Opens the calendar editor with the title and times filled in. Any exception, including an
     * unparseable date or no app to handle the intent, shows the calendar-disabled toast instead.
     */
    public static void addCalendarEvent(Context context, String title,String date) {
        try {
            ArrayList<Calendar> mStartEndDate = getCalendarStartEndDate(date);
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStartEndDate.get(0).getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mStartEndDate.get(1).getTimeInMillis());
            intent.putExtra(CalendarContract.Events.ALL_DAY, 0);      // 0 for false, 1 for true
            intent.putExtra(CalendarContract.Events.STATUS, 1);
            intent.putExtra(CalendarContract.Events.VISIBLE, 0);      // 0 for false, 1 for true
            intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText( context, Res.string(R.string.calendar_disabled), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the event at Events/<id> with the same start and end times. An id of 0 from
     * getCalendarEventId is passed through as it is.
     */
    public static void openCalendarView(Context context,int eventId,String date){
        try {
            ArrayList<Calendar> mStartEndDate = getCalendarStartEndDate(date);
            final Intent eventIntent = new Intent(Intent.ACTION_VIEW);
            final Uri.Builder uriBuilder = CalendarContract.Events.CONTENT_URI.buildUpon();
            uriBuilder.appendPath(Long.toString(eventId));
            eventIntent.setData(uriBuilder.build());
            eventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStartEndDate.get(0).getTimeInMillis());
            eventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mStartEndDate.get(1).getTimeInMillis());
            context.startActivity(eventIntent);
        } catch (Exception e) {
            Toast.makeText( context, Res.string(R.string.calendar_disabled), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a plain calendar in the device's default zone and locale; no zone is set here.
     */
    public static Calendar getISTCalendarInstance() {
        return Calendar.getInstance();
    }

    /**
     * Gives the short month name in US locale, such as "Jan". The android.net.ParseException in
     * the throws clause is never thrown by this body.
     */
    public static String getMonthName(Date date) throws android.net.ParseException {

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.US);
        return sdf.format(calendar.getTime());
    }

    public static String getDayNumber(Date myDate) {
        // Two-digit day of month in the device zone, so day 5 gives "05".
        return DateFormat.format("dd", myDate).toString();
    }

    /**
     * Compares dates only at day precision by formatting and reparsing both dates. Today yields
     * the constant label, and other dates are formatted with the pattern. Returns "" on error.
     */
    public static String getDayName(Date myDate, String pattern) {

        String dayName = "";
      try {
          // Formatting and then reparsing with a date-only pattern drops the time of day, so two
          // times on the same calendar day compare equal.
          SimpleDateFormat format = new SimpleDateFormat(Constant.DATE_WITHOUT_TIME_FORMAT, Locale.US);

          // "Today" is taken from the device's default zone, the same zone the format uses.
          Date today = getISTCalendarInstance().getTime();

          String todayText = format.format(today);
          String givenDayText = format.format(myDate);

          Date givenDay = format.parse(givenDayText);
          Date todayDay = format.parse(todayText);
          // compareTo returns -1, 0 or 1; only 0, meaning the same day, is checked.
          long difference = givenDay.compareTo(todayDay);

          if (difference == 0) {
              dayName = Constant.TODAY_DATE;
          } else
              dayName = DateFormat.format(pattern, myDate).toString();
      }catch (Exception e){
          e.printStackTrace();
      }
        return dayName;
    }

    // replace null, empty or "NA" with ""
    public static String setTextValue(String s) {
        // Whitespace-only strings and any case of "NA", such as "na", also become "", as
        // isEmptyOrNA defines.
        return isEmptyOrNA(s) ? ("") : s;
    }

    public static boolean isEmptyOrNA(String s) {
        // The null and length tests run first, so matches never runs on null; "  " returns true,
        // and so does "na".
        return (s == null || s.length() == 0 || s.equalsIgnoreCase("NA")) || s.matches("^\\s*$");
    }

    public static boolean isEmpty(String s) {
        // Same rules as isEmptyOrNA without the "NA" case, so "NA" returns false here.
        return (s == null || s.length() == 0) || s.matches("^\\s*$");
    }

    public static String replaceNull(String input) {
        return input == null ? "" : input;
    }

    public static boolean isNA(String s) {
        // s must be non-null because it is the receiver; the comparison ignores case.
        return s.equalsIgnoreCase("NA");
    }

    public static boolean checkEmail(String email) {
        // The pattern is compiled on every call. matches() needs the whole string to fit: 1 to 256
        // allowed local characters, "@", a domain label starting with a letter or digit, then at
        // least one dot and label, so a string with no dot after "@" fails.
        Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Returns the first index holding key, or -1 for an empty array or no match; for [4, 7, 7] and
     * key 7 it returns 1.
     */
    public static int indexOfValueInArray(int[] array, int key){
        int returnvalue = -1;
        for (int i = 0; i < array.length; ++i) {
            if (key == array[i]) {
                returnvalue = i;
                break;
            }
        }
        return returnvalue;
    }
}
