/*
 * Holds the app's parsed content as one process-wide cache. Setters take raw JSON strings, turn
 * them into model objects with Gson and store them, and matching getters return the latest object
 * to callers. Most content has one slot per kind, while kabaddi matches, home videos and push data
 * are keyed by tour index, type string or match id. A null string clears a slot. Malformed JSON
 * makes Gson throw before the field is assigned, so the previous value stays.
 * initDataModelInstance must run before getInstance returns anything, and the clean methods reset
 * groups of slots for one sport's match centre.
 */
package com.lorvolia.starsports.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DataModel {
	/**
	 * Created only by initDataModelInstance and null until then.
	 */
	private static DataModel mDataModelInstance;

	/**
	 * Plain Gson with no custom adapters, used by every parsing setter except setCardsObject and
	 * exposed through getGson.
	 */
	private Gson mGson = new GsonBuilder().create();

	private ConfigObject mConfigObject = null;
	private FavoriteSportsObject mFavoriteSportsObject = null;
	private MenuObject mMenuObject = null;
	private CardsObject mCardsObject = null;
	private CricketMatchesObject mCricketMatchesObject = null;
	private FootballMatchesObject mFootballMatchesObject = null;
	/**
	 * Keyed by tour index. After setKabaddiMatchesObject(null, i) the key maps to null, and get
	 * returns null both then and for an unknown index.
	 */
	private HashMap<Integer, KabaddiMatchesObject> mKabaddiMatchesMap = new HashMap<Integer, KabaddiMatchesObject>();
	
	private CricketCommentaryObject mCricketCommentaryObject = null;
	private CricketScoreCardObject mCricketScoreCardObject = null;
	private CricketScoreCardVideosObject mCricketScoreCardVideosObject = null;
	private FootballMCObject mFootballMCObject = null;
	private KabaddiMCObject mKabaddiMCObject = null;
	/**
	 * Shared by all three sports: each clean...MatchMCData method nulls this slot.
	 */
	private VideosObject mVideosObject = null;
	private PopularVideosObject mPopularVideosObject = null;
	private OtherSportsVideosObject mOtherSportsVideosObject = null;
	/**
	 * Keyed by a caller-chosen type string; HashMap also accepts a null key. cleanHomeVideosMap
	 * empties this map as a whole.
	 */
	private HashMap<String, HomeVideosObject> mHomeVideosObjectMap = new HashMap<String, HomeVideosObject>();
	/**
	 * Keyed by sport type; cleanHomeVideosMap leaves this map untouched.
	 */
	private HashMap<String, HomeVideosCategoryObject> mHomeVideosCategoryObjectMap = new HashMap<String, HomeVideosCategoryObject>();
	private FootballStandingsObject mFootballStandingsObject = null;
	private CricketStandingsObject mCricketStandingsObject = null;
	private KabaddiStandingsObject mKabaddiStandingsObject = null;
	private AudioObject mAudioObject = null;
	
	private DivaVideoObject mDivaVideoObject = null;
	
	/**
	 * Same DivaVideoObject type as mDivaVideoObject, but set and cleared on its own.
	 */
	private DivaVideoObject mWatchNowVideoObject = null;
	
	private SubsPkgDetailObject mSubsPkgDetailObject = null;
	
	private NewsObject mNewsObject = null;
	
	private NewsContentObject mNewsContentObject = null;
	
	/**
	 * Both lists are parsed through a TypeToken, because their JSON payloads are arrays rather
	 * than objects.
	 */
	private List<TVGuideChannelsObject> mTvGuideChannelsObject = null;
	private List<TVGuideMenuObject> mTvGuideMenuObject = null;
	
	/**
	 * TreeMap with natural String ordering, so a null match id throws NullPointerException on put,
	 * get or containsKey. The three push maps use the same match ids and are cleared together by
	 * cleanCricketMatchMCPushSDKData.
	 */
	private TreeMap<String, PushSDKHandler> mPushSDKHandlerMap = new  TreeMap<String, PushSDKHandler>();
	private TreeMap<String, PushScoreCardObject> mPushScoreCardMap = new  TreeMap<String, PushScoreCardObject>();
	private TreeMap<String, PushCommentaryObject> mPushCommentaryMap = new  TreeMap<String, PushCommentaryObject>();

	/**
	 * Private, so the only instance comes from initDataModelInstance.
	 */
	private DataModel(){
	}

	/**
	 * Creates the singleton only on the first call; later calls keep the existing instance and
	 * everything cached in it.
	 */
	public static void initDataModelInstance() {
		if (mDataModelInstance == null) {
			mDataModelInstance = new DataModel();
		}
	}

	/**
	 * Returns null until initDataModelInstance has run, so every caller depends on that call
	 * order.
	 */
	public static DataModel getInstance() {
		return mDataModelInstance;
	}
	
	/**
	 * Example: a null string sets the config to null, while a string Gson cannot parse throws
	 * JsonSyntaxException and leaves the old config in place.
	 */
	public synchronized void setConfigObject(String configJsonString) {
		if (configJsonString != null) {
			mConfigObject = mGson.fromJson(configJsonString, ConfigObject.class);
		} else {
			mConfigObject = null;
		}
	}
	
	/**
	 * Overload that stores an already built config as given, with no parsing; null clears it.
	 */
	public void setConfigObject(ConfigObject configObject) {
		mConfigObject = configObject;
	}
	
	public synchronized void setFavoriteSportsObject(String favSportsJsonString) {
		if (favSportsJsonString != null) {
			mFavoriteSportsObject = mGson.fromJson(favSportsJsonString, FavoriteSportsObject.class);
		} else {
			mFavoriteSportsObject = null;
		}
	}
	
	public synchronized void setMenuObject(String menuJsonString) {
		if (menuJsonString != null) {
			mMenuObject = mGson.fromJson(menuJsonString, MenuObject.class);
		} else {
			mMenuObject = null;
		}
	}
	
	/**
	 * Overload that stores a ready MenuObject reference without going through Gson.
	 */
	public void setMenuObject(MenuObject menuObject) {
		mMenuObject = menuObject;
	}

	public synchronized void setCricketMatchesObject(
			String matchesJsonString) {
		if (matchesJsonString != null) {
			mCricketMatchesObject = mGson.fromJson(matchesJsonString, CricketMatchesObject.class);
		} else {
			mCricketMatchesObject = null;
		}
	}
	
	public synchronized void setFootballMatchesObject(
			String matchesJsonString) {
		if (matchesJsonString != null) {
			mFootballMatchesObject = mGson.fromJson(matchesJsonString, FootballMatchesObject.class);
		} else {
			mFootballMatchesObject = null;
		}
	}
	
	/**
	 * A null string stores a null entry under the tour index instead of removing it, so the key stays
	 * present in the map.
	 */
	public synchronized void setKabaddiMatchesObject(
			String matchesJsonString, Integer tourIndex) {
		if (matchesJsonString != null) {
			mKabaddiMatchesMap.put(tourIndex, mGson.fromJson(matchesJsonString, KabaddiMatchesObject.class));
		} else {
			mKabaddiMatchesMap.put(tourIndex, null);
		}
	}
	
	/**
	 * Builds a fresh Gson on each call so that CardsObject.Sports is read through
	 * CardsObject.CardsDeserializer, which the shared mGson does not register.
	 */
	public synchronized void setCardsObject(
			String cardsJsonString) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(CardsObject.Sports.class, new CardsObject.CardsDeserializer());
		Gson gson = gsonBuilder.create();
		if (cardsJsonString != null) {
			// Replace "not available" placeholders with empty strings before parsing
			String cardsJsonResponse = cardsJsonString.replaceAll(Res.string(R.string.naString), "\"\"");
			mCardsObject = gson.fromJson(cardsJsonResponse, CardsObject.class);
		} else {
			mCardsObject = null;
		}
	}
	
	public synchronized void setFootballMCObject(
			String matchCentreJsonString) {
		if (matchCentreJsonString != null) {
			mFootballMCObject = mGson.fromJson(matchCentreJsonString, FootballMCObject.class);
		} else {
			mFootballMCObject = null;
		}
	}
	
	public synchronized void setKabaddiMCObject(
			String matchCentreJsonString) {
		if (matchCentreJsonString != null) {
			mKabaddiMCObject = mGson.fromJson(matchCentreJsonString, KabaddiMCObject.class);
		} else {
			mKabaddiMCObject = null;
		}
	}
	
	public synchronized void setCricketCommentaryObject(
			String commentaryJsonString) {
		if (commentaryJsonString != null) {
			mCricketCommentaryObject = mGson.fromJson(commentaryJsonString, CricketCommentaryObject.class);
		} else {
			mCricketCommentaryObject = null;
		}
	}
	
	/**
	 * Takes a scorecard already built from push data instead of JSON. Both branches store the
	 * argument as given, so passing null clears the slot.
	 */
	public synchronized void setCricketScoreCardObjectWithPushData(
			CricketScoreCardObject cricketScoreCardObject) {
		if (cricketScoreCardObject != null) {
			mCricketScoreCardObject = cricketScoreCardObject;
		} else {
			mCricketScoreCardObject = null;
		}
	}
	
	/**
	 * Always replaces the commentary with a new CricketCommentaryObject, so the getter returns a
	 * non-null object afterwards even when the list is null. Only the Commentary field is filled;
	 * the rest keep their defaults. The list is stored by reference, so later changes the caller
	 * makes to it show through.
	 */
	public synchronized void setCricketCommentaryObjectWithPushData(
			ArrayList<CricketCommentaryObject.Commentary> cricketCommentaryObjectArrayList) {
		mCricketCommentaryObject = new CricketCommentaryObject();
		if (cricketCommentaryObjectArrayList != null) {
			mCricketCommentaryObject.Commentary = cricketCommentaryObjectArrayList;
		} else {
			mCricketCommentaryObject.Commentary = null;
		}
	}
	
	public synchronized void setCricketScoreCardObject(
			String scorecardJsonString) {
		if (scorecardJsonString != null) {
			mCricketScoreCardObject = mGson.fromJson(scorecardJsonString, CricketScoreCardObject.class);
		} else {
			mCricketScoreCardObject = null;
		}
	}
	
	public synchronized void setCricketScoreCardVideosObject(
			String scorecardVideosJsonString) {
		if (scorecardVideosJsonString != null) {
			mCricketScoreCardVideosObject = mGson.fromJson(scorecardVideosJsonString, CricketScoreCardVideosObject.class);
		} else {
			mCricketScoreCardVideosObject = null;
		}
	}
	
	public synchronized void setVideosObject(
			String matchVideosJsonString) {
		if (matchVideosJsonString != null) {
			mVideosObject = mGson.fromJson(matchVideosJsonString, VideosObject.class);
		} else {
			mVideosObject = null;
		}
	}
	
	public synchronized void setOtherSportsVideosObject(
			String OtherSportsVideosJsonString) {
		if (OtherSportsVideosJsonString != null) {
			mOtherSportsVideosObject = mGson.fromJson(OtherSportsVideosJsonString, OtherSportsVideosObject.class);
		} else {
			mOtherSportsVideosObject = null;
		}
	}
	
	public synchronized void setPopularVideosObject(
			String matchVideosJsonString) {
		if (matchVideosJsonString != null) {
			mPopularVideosObject = mGson.fromJson(matchVideosJsonString, PopularVideosObject.class);
		} else {
			mPopularVideosObject = null;
		}
	}
	
	/**
	 * A null JSON string stores a null entry under type instead of removing it, so the key stays
	 * in the map.
	 */
	public synchronized void setHomeVideosObject(String type,
			String homeVideosJsonString) {
		if (homeVideosJsonString != null) {
			mHomeVideosObjectMap.put(type, mGson.fromJson(homeVideosJsonString, HomeVideosObject.class));
		} else {
			mHomeVideosObjectMap.put(type, null);
		}
	}
	
	public synchronized void setHomeVideosCategoryObject(String sportType,
			String homeVideosCategoryJsonString) {
		if (homeVideosCategoryJsonString != null) {
			mHomeVideosCategoryObjectMap.put(sportType, mGson.fromJson(homeVideosCategoryJsonString, HomeVideosCategoryObject.class));
		} else {
			mHomeVideosCategoryObjectMap.put(sportType, null);
		}
	}
	
	public synchronized void setFootballStandingsObject(
			String standingsJsonString) {
		if (standingsJsonString != null) {
			mFootballStandingsObject = mGson.fromJson(standingsJsonString, FootballStandingsObject.class);
		} else {
			mFootballStandingsObject = null;
		}
	}
	
	public synchronized void setKabaddiStandingsObject(
			String standingsJsonString) {
		if (standingsJsonString != null) {
			mKabaddiStandingsObject = mGson.fromJson(standingsJsonString, KabaddiStandingsObject.class);
		} else {
			mKabaddiStandingsObject = null;
		}
	}
	
	public synchronized void setCricketStandingsObject(
			String standingsJsonString) {
		if (standingsJsonString != null) {
			mCricketStandingsObject = mGson.fromJson(standingsJsonString, CricketStandingsObject.class);
		} else {
			mCricketStandingsObject = null;
		}
	}
	
	/**
	 * Parses into the same DivaVideoObject type as setDivaVideoObject, but fills the separate
	 * watch-now slot.
	 */
	public synchronized void setWatchNowVideoObject(
			String watchNowVideoJsonString) {
		if (watchNowVideoJsonString != null) {
			mWatchNowVideoObject = mGson.fromJson(watchNowVideoJsonString, DivaVideoObject.class);
		} else {
			mWatchNowVideoObject = null;
		}
	}
	
	public synchronized void setAudioObject(
			String audioJsonString) {
		if (audioJsonString != null) {
			mAudioObject = mGson.fromJson(audioJsonString, AudioObject.class);
		} else {
			mAudioObject = null;
		}
	}
	
	public synchronized void setDivaVideoObject(
			String divaVideoJsonString) {
		if (divaVideoJsonString != null) {
			mDivaVideoObject = mGson.fromJson(divaVideoJsonString, DivaVideoObject.class);
		} else {
			mDivaVideoObject = null;
		}
	}
	
	public synchronized void setNewsObject(String newsJsonString) {
		if (newsJsonString != null) {
			mNewsObject = mGson.fromJson(newsJsonString, NewsObject.class);
		} else {
			mNewsObject = null;
		}
	}
	
	public synchronized void setNewsContentObject(String newsArticleJsonString) {
		if (newsArticleJsonString != null) {
			mNewsContentObject = mGson.fromJson(newsArticleJsonString, NewsContentObject.class);
		} else {
			mNewsContentObject = null;
		}
	}
	
	public synchronized void setSubsPkgDetailObject(String subsPkgJsonString) {
		if (subsPkgJsonString != null) {
			mSubsPkgDetailObject = mGson.fromJson(subsPkgJsonString, SubsPkgDetailObject.class);
		} else {
			mSubsPkgDetailObject = null;
		}
	}
	
	/**
	 * The anonymous TypeToken subclass captures List<TVGuideMenuObject>, so Gson builds elements
	 * of that class rather than generic maps. The JSON must be an array.
	 */
	public synchronized void setTvGuideMenuObject(String tvGuideMenuJsonString) {
		if (tvGuideMenuJsonString != null) {
			Type listType = new TypeToken<List<TVGuideMenuObject>>(){}.getType();
			mTvGuideMenuObject = mGson.fromJson(tvGuideMenuJsonString, listType);
		} else {
			mTvGuideMenuObject = null;
		}
	}
	
	public synchronized void setTvGuideChannelsObject(String tvGuideChannelsJsonString) {
		if (tvGuideChannelsJsonString != null) {
			Type channelsType = new TypeToken<List<TVGuideChannelsObject>>(){}.getType();
			mTvGuideChannelsObject = mGson.fromJson(tvGuideChannelsJsonString, channelsType);
		} else {
			mTvGuideChannelsObject = null;
		}
	}
	
	/**
	 * Stores the handler for one match id. A null handler keeps the key with a null value, and get
	 * cannot tell that apart from a missing key.
	 */
	public synchronized void setPushSDKHandlerInstace(
			String matchId, PushSDKHandler pushSDKHandler) {
		if (pushSDKHandler != null) {
			mPushSDKHandlerMap.put(matchId, pushSDKHandler);
		} else {
			mPushSDKHandlerMap.put(matchId, null);
		}
	}
	
	public synchronized void setPushScoreCardObject(
			String matchId, PushScoreCardObject pushScoreCardObject) {
		if (pushScoreCardObject != null) {
			mPushScoreCardMap.put(matchId, pushScoreCardObject);
		} else {
			mPushScoreCardMap.put(matchId, null);
		}
	}
	
	public synchronized void setPushCommentaryObject(
			String matchId, PushCommentaryObject pushCommentaryObject) {
		if (pushCommentaryObject != null) {
			mPushCommentaryMap.put(matchId, pushCommentaryObject);
		} else {
			mPushCommentaryMap.put(matchId, null);
		}
	}
	
	/**
	 * Callers get the shared instance, which lacks the CardsDeserializer that setCardsObject
	 * registers.
	 */
	public Gson getGson() {
		return mGson;
	}
	
	public ConfigObject getConfigObject() {
		return mConfigObject;
	}
	
	public MenuObject getMenuObject() {
		return mMenuObject;
	}
	
	public CardsObject getCardsObject() {
		return mCardsObject;
	}
	
	public CricketMatchesObject getCricketMatchesObject() {
		return mCricketMatchesObject;
	}
	
	public FootballMatchesObject getFootballMatchesObject() {
		return mFootballMatchesObject;
	}
	
	/**
	 * The int is boxed to Integer for the lookup, so it finds entries stored under the same tour
	 * index.
	 */
	public KabaddiMatchesObject getKabaddiMatchesObject(int tourIndex) {
		return mKabaddiMatchesMap.get(tourIndex);
	}
	
	public FootballMCObject getFootballMCObject() {
		return mFootballMCObject;
	}
	

	public KabaddiMCObject getKabaddiMCObject() {
		return mKabaddiMCObject;
	}
	
	public CricketCommentaryObject getCricketCommentaryObject() {
		return mCricketCommentaryObject;
	}
	
	public CricketScoreCardObject getCricketScoreCardObject() {
		return mCricketScoreCardObject;
	}
	
	public CricketScoreCardVideosObject getCricketScoreCardVideosObject() {
		return mCricketScoreCardVideosObject;
	}
	
	public VideosObject getVideosObject() {
		return mVideosObject;
	}
	
	public OtherSportsVideosObject getOtherSportsVideosObject() {
		return mOtherSportsVideosObject;
	}
	
	public PopularVideosObject getPopularVideosObject() {
		return mPopularVideosObject;
	}
	
	public HomeVideosObject getHomeVideosObject(String type) {
		return mHomeVideosObjectMap.get(type);
	}
	
	public HomeVideosCategoryObject getHomeVideosCategoryObject(String sportType) {
		return mHomeVideosCategoryObjectMap.get(sportType);
	}
	
	public FavoriteSportsObject getFavoriteSportsObject() {
		return mFavoriteSportsObject;
	}
	
	public FootballStandingsObject getFootballStandingsObject() {
		return mFootballStandingsObject;
	}
	
	public KabaddiStandingsObject getKabaddiStandingsObject() {
		return mKabaddiStandingsObject;
	}
	
	public CricketStandingsObject getCricketStandingsObject() {
		return mCricketStandingsObject;
	}
	
	public DivaVideoObject getWatchNowVideoObject() {
		return mWatchNowVideoObject;
	}
	
	public DivaVideoObject getDivaVideoObject() {
		return mDivaVideoObject;
	}
	
	public AudioObject getAudioObject() {
		return mAudioObject;
	}
	
	public NewsObject getNewsObject() {
		return mNewsObject;
	}
	
	public NewsContentObject getNewsContentObject() {
		return mNewsContentObject;
	}
	
	/**
	 * Synchronized like setSubsPkgDetailObject, so a read waits for a parse that is in progress.
	 */
	public synchronized SubsPkgDetailObject getSubsPkgDetailObject() {
		return mSubsPkgDetailObject;
	}
	
	public List<TVGuideMenuObject> getTvGuideMenuObject() {
		return mTvGuideMenuObject;
	}

	public List<TVGuideChannelsObject> getTvGuideChannelsObject() {
		return mTvGuideChannelsObject;
	}
	
	public PushSDKHandler getPushSDKHandlerInstance(String matchId) {
		return mPushSDKHandlerMap.get(matchId);
	}
	
	public PushScoreCardObject getPushScoreCardObject(String matchId) {
		return mPushScoreCardMap.get(matchId);
	}
	
	public PushCommentaryObject getPushCommentaryObject(String matchId) {
		return mPushCommentaryMap.get(matchId);
	}
	
	/**
	 * Clears only the per-type home videos; home video category entries stay cached.
	 */
	public void cleanHomeVideosMap(){
		mHomeVideosObjectMap.clear();
	}
	
	/**
	 * Drops the handler, scorecard and commentary entries for this one match, null placeholders
	 * included, and leaves other matches' entries alone. A null match id throws, because these
	 * maps are TreeMaps.
	 */
	public void cleanCricketMatchMCPushSDKData(String matchId) {
		if (mPushSDKHandlerMap.containsKey(matchId)) {
			mPushSDKHandlerMap.remove(matchId);
		}
		if (mPushScoreCardMap.containsKey(matchId)) {
			mPushScoreCardMap.remove(matchId);
		}
		if (mPushCommentaryMap.containsKey(matchId)) {
			mPushCommentaryMap.remove(matchId);
		}
	}
	
	/**
	 * Resets the cricket match-centre slots on the singleton by passing null to each synchronized
	 * setter. It does not touch cricket matches, cards or per-match push data;
	 * cleanCricketMatchMCPushSDKData clears the push data.
	 */
	public void cleanCricketMatchMCData(){
		DataModel.getInstance().setVideosObject(null);
		DataModel.getInstance().setCricketCommentaryObject(null);
		DataModel.getInstance().setCricketScoreCardObject(null);
		DataModel.getInstance().setCricketScoreCardVideosObject(null);
		DataModel.getInstance().setCricketStandingsObject(null);
		DataModel.getInstance().setWatchNowVideoObject(null);
		DataModel.getInstance().setDivaVideoObject(null);
	}
	
	/**
	 * Same pattern for football: clears the shared videos, watch-now and diva video slots, plus
	 * the football match-centre and standings slots.
	 */
	public void cleanFootballMatchMCData(){
		DataModel.getInstance().setVideosObject(null);
		DataModel.getInstance().setFootballMCObject(null);
		DataModel.getInstance().setFootballStandingsObject(null);
		DataModel.getInstance().setWatchNowVideoObject(null);
		DataModel.getInstance().setDivaVideoObject(null);
	}
	
	/**
	 * Kabaddi counterpart. Kabaddi matches cached by tour index are left in place.
	 */
	public void cleanKabaddiMatchMCData(){
		DataModel.getInstance().setVideosObject(null);
		DataModel.getInstance().setKabaddiMCObject(null);
		DataModel.getInstance().setKabaddiStandingsObject(null);
		DataModel.getInstance().setWatchNowVideoObject(null);
		DataModel.getInstance().setDivaVideoObject(null);
	}
}
