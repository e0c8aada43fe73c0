/*
 * Downloads a cricket match's scorecard and commentary JSON feeds through Connectivity, turns them
 * into Scorecard and Commentary objects, and keeps the latest ones in one shared instance. The
 * full fetch builds the whole scorecard, including teams, players and nuggets. Later live payloads
 * go through the same parser with the full flag off and are merged into the stored scorecard. The
 * match status comes from the stored match detail. The initial commentary fetch uses that status
 * and the stored innings count to pick which commentary file to request, so the scorecard must be
 * loaded before commentary. Parsing relies on org.json's opt accessors, which give empty strings
 * or false for missing keys, while a missing Matchdetail, Teams or Players block raises
 * MatchCenterException.
 */
package com.si.matchcentersdk;

import android.util.Log;

import com.si.matchcentersdk.Commentary.Embed;
import com.si.matchcentersdk.MatchCenterSDK.MATCH_STATUS_ENUM;
import com.si.matchcentersdk.Scorecard.Batsman;
import com.si.matchcentersdk.Scorecard.Bowler;
import com.si.matchcentersdk.Scorecard.CurrentPartnerShip;
import com.si.matchcentersdk.Scorecard.FallOfWicket;
import com.si.matchcentersdk.Scorecard.Inning;
import com.si.matchcentersdk.Scorecard.MatchDetail;
import com.si.matchcentersdk.Scorecard.PlayerBatting;
import com.si.matchcentersdk.Scorecard.PlayerBowling;
import com.si.matchcentersdk.Scorecard.PowerPlay;
import com.si.matchcentersdk.Scorecard.Team;
import com.si.matchcentersdk.Scorecard.TeamPlayer;
import com.si.matchcentersdk.Scorecard.ThisOver;
import com.si.matchcentersdk.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one scorecard and one commentary list for the whole process; getScorecard returns the
 * stored object itself, so callers holding it see later in-place merges.
 */
public class DataSingleton {

	/**
	 * Created on the first getInstance call and never reset afterwards in this class.
	 */
	private static DataSingleton singleton = null;
	
	/**
	 * Returns the one shared instance, creating it on first use.
	 */
	public static DataSingleton getInstance(){

		if(null == singleton){
			singleton = new DataSingleton();
		}
		return singleton;
	}
	
	/**
	 * Protected, so callers go through getInstance, while subclasses can still be created.
	 */
	protected DataSingleton(){
		
	}
	
	// ------------------------------------------------------
	
	private ArrayList<Commentary> commentary;
	/**
	 * Stored scorecard, set by the initial scorecard fetch and afterwards changed in place by live
	 * updates; null until the first successful fetch.
	 */
	private Scorecard scorecardObj; 
	
//	==================================
	
	public MATCH_STATUS_ENUM getMatchStatusEnumValue(  ){
		MATCH_STATUS_ENUM matchstatusenum; 
		
		try {

			if (scorecardObj == null){
				matchstatusenum = MATCH_STATUS_ENUM.STATUS_NOT_AVAILABLE;
			} else if (scorecardObj.getMatchDetail() == null){
				matchstatusenum = MATCH_STATUS_ENUM.STATUS_NOT_AVAILABLE;
			} else if((scorecardObj.getMatchDetail().getPlayerMatch() != null && !scorecardObj.getMatchDetail().getPlayerMatch().isEmpty())|| scorecardObj.getMatchDetail().getStatus().equalsIgnoreCase("Stumps") || scorecardObj.getMatchDetail().getStatus().equalsIgnoreCase("Match Abandoned")  ){
				matchstatusenum = MATCH_STATUS_ENUM.POSTMATCH;
			}  else if (scorecardObj.getMatchDetail().getTossWonBy() != null && !scorecardObj.getMatchDetail().getTossWonBy().isEmpty()){
				matchstatusenum = MATCH_STATUS_ENUM.LIVE;
			} else if (scorecardObj.getMatchDetail().getPrematch() != null && !scorecardObj.getMatchDetail().getPrematch().isEmpty()){
				matchstatusenum = MATCH_STATUS_ENUM.PREMATCH;
			} else{
				matchstatusenum = MATCH_STATUS_ENUM.STATUS_NOT_AVAILABLE;
			}
		} catch (Exception e) {
			matchstatusenum = MATCH_STATUS_ENUM.STATUS_NOT_AVAILABLE;
		}

		return matchstatusenum;
	}
	
	/**
	 * Downloads the full scorecard feed and replaces the stored scorecard with a fully parsed one,
	 * teams and nuggets included.
	 */
	public void fetchAndUpdateInitialScorecardData( String url ) throws MatchCenterException {
		try{
			Connectivity conObj = new Connectivity();
			
			String dataStr = conObj.getStringData( url );
			
			// A null response leaves the previously stored scorecard untouched and returns without
			// error.
			if( dataStr != null ){
				JSONObject jsonData = new JSONObject( dataStr );
				
				scorecardObj = parseScorecardDataFromJSONObject(jsonData, true);
				
			}
		}catch(JSONException e){
			// JSON syntax errors keep the original exception as the cause; anything else,
			// including connectivity failures, is wrapped with a message built from the
			// exception's text.
			throw new MatchCenterException( e );
		}catch(Exception e){
			throw new MatchCenterException("Connectivity / Parsing Exception" + e);
		}
	}

	/**
	 * Always builds a fresh Scorecard and never touches the stored one; updateScorecardWithNewData
	 * merges the result itself.
	 */
	public Scorecard parseScorecardDataFromJSONObject(JSONObject jsonData, boolean shouldUpdateFullObj) throws Exception {
		Scorecard newScorecard = new Scorecard();
		
		   newScorecard.setMatchDetail( getMatchDetailObj( jsonData ) );
		   newScorecard.setInnings(getInnings(jsonData));
		   
//		   Teams and nuggets are only parsed on the initial full fetch, not on live updates
		   if(shouldUpdateFullObj){
			   newScorecard.setTeams( getTeams( jsonData ) );
			   
			   newScorecard.setNuggets( getNuggets( jsonData ));

		   }
		return newScorecard;
	}

	/**
	 * Maps the Matchdetail block field by field; missing keys become empty strings.
	 */
	private MatchDetail getMatchDetailObj( JSONObject jsonData ) throws MatchCenterException{
		MatchDetail matchdetail =null;
		try{
			// If Matchdetail is absent this is null and the first read below throws, which
			// surfaces as the parsing MatchCenterException, so the whole scorecard parse fails.
			JSONObject matchDetailJSONObj = jsonData.optJSONObject("Matchdetail");
			matchdetail = new MatchDetail();

			matchdetail.setTeamHome( matchDetailJSONObj.optString("Team_Home" ));
			matchdetail.setTeamAway( matchDetailJSONObj.optString("Team_Away"));
			matchdetail.setResult( matchDetailJSONObj.optString("Result" ));
			matchdetail.setWeather( matchDetailJSONObj.optString("Weather" ));
			matchdetail.setTossWonBy( matchDetailJSONObj.optString("Tosswonby")); 
			matchdetail.setStatus( matchDetailJSONObj.optString("Status" ));
			matchdetail.setPlayerMatch( matchDetailJSONObj.optString( "Player_Match" ) );	
			matchdetail.setPlayerSeries( matchDetailJSONObj.optString( "Player_Series") ); 
			matchdetail.setWinningteam( matchDetailJSONObj.optString( "Winningteam" ) ); 
			matchdetail.setWinMargin( matchDetailJSONObj.optString( "Winmargin") ); 
			matchdetail.setEquation( matchDetailJSONObj.optString("Equation" ));
			matchdetail.setPrematch( matchDetailJSONObj.optString("Prematch" ));
			matchdetail.setDay( matchDetailJSONObj.optString("Day" ));
			
			// The Match, Series, Venue and Officials sub-blocks are optional; when one is missing,
			// its fields are simply not set.
			if(matchDetailJSONObj.optJSONObject("Match") != null){
				matchdetail.setLiveCoverage( matchDetailJSONObj.optJSONObject("Match" ).optString("Livecoverage"));
				matchdetail.setMatchId( matchDetailJSONObj.optJSONObject("Match" ).optString("Id"));
				matchdetail.setMatchCode( matchDetailJSONObj.optJSONObject("Match" ).optString("Code"));
				matchdetail.setMatchNumber( matchDetailJSONObj.optJSONObject("Match" ).optString("Number"));
				matchdetail.setMatchType( matchDetailJSONObj.optJSONObject("Match" ).optString("Type"));
				matchdetail.setMatchDate( matchDetailJSONObj.optJSONObject("Match" ).optString("Date"));
				matchdetail.setMatchTime( matchDetailJSONObj.optJSONObject("Match" ).optString("Time"));
				matchdetail.setMatchOffset( matchDetailJSONObj.optJSONObject("Match" ).optString("Offset"));
			}
			
			if(matchDetailJSONObj.optJSONObject("Series") != null){
				matchdetail.setSeriesId( matchDetailJSONObj.optJSONObject("Series" ).optString("Id"));
				matchdetail.setSeriesName( matchDetailJSONObj.optJSONObject("Series" ).optString("Name"));
				matchdetail.setSeriesStatus( matchDetailJSONObj.optJSONObject("Series" ).optString("Status"));
				matchdetail.setSeriesTour( matchDetailJSONObj.optJSONObject("Series" ).optString("Tour"));
			}
			
			if(matchDetailJSONObj.optJSONObject("Venue") != null){
				matchdetail.setVenueId( matchDetailJSONObj.optJSONObject("Venue" ).optString("Id"));
				matchdetail.setVenueName( matchDetailJSONObj.optJSONObject("Venue" ).optString("Name"));
			}
			
			if(matchDetailJSONObj.optJSONObject("Officials") != null){
				matchdetail.setUmpires( matchDetailJSONObj.optJSONObject("Officials" ).optString("Umpires"));
				matchdetail.setReferee( matchDetailJSONObj.optJSONObject("Officials" ).optString("Referee"));
			}
		}catch(Exception e){
			// Only this fixed message is kept; the caught exception is not attached as the cause.
			throw new MatchCenterException("Parsing Error: Scorecard: Matchdetail object parsing");
		}
		
		return matchdetail;
	}
	
	/**
	 * Returns null, not an empty list, when the data or the Nuggets array is missing; optString
	 * converts non-string entries to their string form.
	 */
	private ArrayList<String> getNuggets( JSONObject jsonData ) throws MatchCenterException{
		ArrayList<String> nuggets=null;
		if(jsonData == null){
			return null;
		}
		try{
			nuggets = new ArrayList<String>();
			JSONArray nuggetsJSONArray = jsonData.optJSONArray("Nuggets");
			if(nuggetsJSONArray == null){
				return null;
			}
			for(int i=0; i < nuggetsJSONArray.length(); i++){
				nuggets.add( nuggetsJSONArray.optString(i));
			}
		}catch(Exception e){
			throw new MatchCenterException("Parsing Error: Scorecard: Nuggets");
		}
		return nuggets;
	}

	/**
	 * Builds one Inning per entry of the Innings array, in feed order, and returns null when the
	 * array is missing.
	 */
	private ArrayList<Inning> getInnings(JSONObject jsonData ) throws MatchCenterException{
		ArrayList<Inning> inningsArray = null;
		try{
			inningsArray = new ArrayList<Inning>();
			
			JSONArray innJSONArray = jsonData.optJSONArray("Innings");
			if(innJSONArray == null){
				return null;
			}
			
			for( int i = 0; i < innJSONArray.length(); i++){
				Inning innObj = new Inning();
				// A non-object entry yields null here, so the next read throws and becomes the
				// getInnings MatchCenterException.
				JSONObject innJson = innJSONArray.optJSONObject(i);
				
				innObj.setNumber(innJson.optString("Number"));
				innObj.setBattingteam(innJson.optString("Battingteam"));
				innObj.setDeclared(innJson.optBoolean("Isdeclared"));
				innObj.setTotal(innJson.optString("Total"));
				innObj.setWickets(innJson.optString("Wickets"));
				innObj.setOvers(innJson.optString("Overs"));
				innObj.setRunrate(innJson.optString("Runrate"));
				innObj.setByes(innJson.optString("Byes"));
				innObj.setLegbyes(innJson.optString("Legbyes"));
				innObj.setWides(innJson.optString("Wides"));
				innObj.setNoballs(innJson.optString("Noballs"));
				innObj.setPenalty(innJson.optString("Penalty"));

				// The batsmen, bowlers, partnership, power play and fall-of-wickets helpers each
				// return null when their part is absent, so an inning can carry null sub-objects.
				JSONArray batsmanJSONArray = innJson.optJSONArray("Batsmen");
				innObj.setBatsmanArray( getBatsmanArray( batsmanJSONArray ));

				JSONArray bowlerJSONArray = innJson.optJSONArray("Bowlers");
				innObj.setBowlerArray(getBowlerArray( bowlerJSONArray ));
				
				JSONObject currPartshipJSONObj = innJson.optJSONObject("Partnership_Current");
				innObj.setCurrentPartnerShip( getCurrPartnership( currPartshipJSONObj ));
				
				JSONObject pplayJSONObj = innJson.optJSONObject("PowerPlay");
				innObj.setPowerplay(getPowerplay( pplayJSONObj));
				
				JSONArray fallOfWicktsJsonArray = innJson.optJSONArray("FallofWickets");
				innObj.setFallOfWickets(getFallOfWickts( fallOfWicktsJsonArray)  );

				JSONObject commJSONObj = innJson.optJSONObject("Commentary");
				
				// Short commentary is only set when a Commentary object is present; otherwise the
				// inning keeps its default value.
				if(commJSONObj != null){				
					Commentary commObj = parseShortCommentary(commJSONObj);
					innObj.setShortCommentary(commObj);
				}
				
				
				inningsArray.add(innObj);
			}
		}catch(Exception e){
			throw new MatchCenterException("Parsing Error: Scorecard: getInnings");
		}
			return inningsArray;
	}


	/**
	 * Has no catch of its own; a non-object entry throws a NullPointerException, which getInnings
	 * wraps.
	 */
	private ArrayList<Batsman> getBatsmanArray( JSONArray batsJSONArray ) {
		ArrayList<Batsman> batsmenArray=null;
		if( batsJSONArray == null){
			return null;
		}
		batsmenArray = new  ArrayList<Batsman>();
		for( int i =0; i < batsJSONArray.length(); i++){
			Batsman batsman = new Batsman();
			JSONObject batJSON = batsJSONArray.optJSONObject(i);
			
			batsman.setBatsman( batJSON.optString( "Batsman") );
			batsman.setBatting( batJSON.optBoolean( "Isbatting"));
			batsman.setIsonstrike( batJSON.optBoolean( "Isonstrike"));
			batsman.setRuns( batJSON.optString( "Runs"));
			batsman.setBalls( batJSON.optString("Balls"));
			batsman.setFours( batJSON.optString("Fours"));
			batsman.setSixes( batJSON.optString("Sixes"));
			batsman.setDots( batJSON.optString("Dots"));
			batsman.setStrikeRate( batJSON.optString("Strikerate"));

			batsman.setDismissal( batJSON.optString("Dismissal"));
			batsman.setHowOut( batJSON.optString("Howout"));
			batsman.setBowler( batJSON.optString("Bowler"));
			batsman.setFielder( batJSON.optString("Fielder"));
			batsmenArray.add( batsman );
		}
		
		return batsmenArray;
	}
	/**
	 * Each bowler's ThisOver list holds one entry per array element with its B and T strings, and
	 * is set to null when the key is missing; like the batsman parser, failures propagate to
	 * getInnings.
	 */
	private ArrayList<Bowler> getBowlerArray( JSONArray bowlJSONArray ){
		ArrayList<Bowler> bowlArray =null;
		if( bowlJSONArray == null){
			return null;
		}
		bowlArray = new  ArrayList<Bowler>();
		for( int i =0; i < bowlJSONArray.length(); i++){
			Bowler bowler = new Bowler();
			JSONObject bowlJSON = bowlJSONArray.optJSONObject(i);
			
			bowler.setBowler(bowlJSON.optString("Bowler"));
			bowler.setBowlingTandem(bowlJSON.optBoolean("Isbowlingtandem"));
			bowler.setBowlingNow(bowlJSON.optBoolean("Isbowlingnow"));
			bowler.setOvers(bowlJSON.optString("Overs"));
			bowler.setMaidens(bowlJSON.optString("Maidens"));
			bowler.setRuns(bowlJSON.optString("Runs"));
			bowler.setWickets(bowlJSON.optString("Wickets"));
			bowler.setEconomyrate(bowlJSON.optString("Economyrate"));
			bowler.setNoballs(bowlJSON.optString("Noballs"));
			bowler.setWides(bowlJSON.optString("Wides"));
			bowler.setDots(bowlJSON.optString("Dots"));
							
			JSONArray thisOverJSONArray = bowlJSON.optJSONArray("ThisOver");
			if(thisOverJSONArray != null){
				ArrayList<ThisOver> thisOverArray = new  ArrayList<ThisOver>();
				for(int j =0; j<thisOverJSONArray.length(); j++){
					ThisOver thisOverObj = new ThisOver();
					thisOverObj.setB( thisOverJSONArray.optJSONObject(j).optString("B") );
					thisOverObj.setT( thisOverJSONArray.optJSONObject(j).optString("T") );
					
					thisOverArray.add( thisOverObj );
				}
				
				bowler.setThisOverArray( thisOverArray );
			}else{
				bowler.setThisOverArray( null );
			}
			
			bowlArray.add( bowler );
		}
		
		return bowlArray;
	}
	/**
	 * Reads the partnership totals and, when a Batsmen array is present, takes its first two
	 * entries as batsman 1 and batsman 2.
	 */
	private CurrentPartnerShip getCurrPartnership(JSONObject partJSONOBj) {
		CurrentPartnerShip currParthip=null;
		if( partJSONOBj == null){
			return null;
		}
		currParthip = new CurrentPartnerShip();
		
		currParthip.setBalls(partJSONOBj.optString("Balls"));
		currParthip.setRuns(partJSONOBj.optString("Runs"));
		
		JSONArray batsmanarray = partJSONOBj.optJSONArray("Batsmen");
		if(batsmanarray != null){
			
			currParthip.setBatsman1_id(batsmanarray.optJSONObject(0).optString("Batsman"));
			currParthip.setBatsman1_balls(batsmanarray.optJSONObject(0).optString("Balls"));
			currParthip.setBatsman1_runs(batsmanarray.optJSONObject(0).optString("Runs"));
			
			currParthip.setBatsman2_id(batsmanarray.optJSONObject(1).optString("Batsman"));
			currParthip.setBatsman2_balls(batsmanarray.optJSONObject(1).optString("Balls"));
			currParthip.setBatsman2_runs(batsmanarray.optJSONObject(1).optString("Runs"));
		}
		
		return currParthip;
	}
	/**
	 * Returns null when the PowerPlay block is missing; otherwise PP1 and PP2 are kept as strings.
	 */
	private PowerPlay getPowerplay(JSONObject powerPlayJSON) {
		PowerPlay powerPLay=null;
		if(powerPlayJSON == null){ 
			return null;
		}else{
			powerPLay= new PowerPlay();
			
			powerPLay.setPp1( powerPlayJSON.optString( "PP1"));
			powerPLay.setPp2( powerPlayJSON.optString( "PP2"));
		}
		return powerPLay;
	}
	/**
	 * Creates one FallOfWicket per array entry, in feed order, with batsman, score and overs kept
	 * as strings; returns null when the array is missing.
	 */
	private ArrayList<FallOfWicket>  getFallOfWickts(JSONArray fowJSONArray) {
		ArrayList<FallOfWicket> fallOfWickts=null;
		if( fowJSONArray == null ){
			return null;
		}
		
		fallOfWickts = new ArrayList<FallOfWicket>();
		
		for(int i =0; i< fowJSONArray.length(); i++){
			JSONObject fallOFWicketJSON = fowJSONArray.optJSONObject(i);
			FallOfWicket fallOfWickt = new FallOfWicket();
			
			fallOfWickt.setBatsman( fallOFWicketJSON.optString("Batsman"));
			fallOfWickt.setScore( fallOFWicketJSON.optString("Score"));
			fallOfWickt.setOvers( fallOFWicketJSON.optString("Overs"));
			
			fallOfWickts.add( fallOfWickt );
		}
		
		return fallOfWickts;
	}
	
	/**
	 * Keys the map by the team ids, which are the property names of the Teams object. A missing
	 * Teams block and a player parsing failure both end in the same Parsing Exception Teams
	 * message.
	 */
	private HashMap<String, Team> getTeams( JSONObject jsonData ) throws MatchCenterException{
		HashMap<String, Team> teamsMap=null;
		try{
			teamsMap = new HashMap<String, Team>();
			JSONObject teamsJSONOBj = jsonData.optJSONObject("Teams");
			
//			Getting the keys/teamIds to loop over the object and it's components
			@SuppressWarnings("rawtypes")
			Iterator keys = teamsJSONOBj.keys();
			while (keys.hasNext()) {
			    String teamId = (String) keys.next();
			    
			    JSONObject singleTeamJSON = teamsJSONOBj.optJSONObject(teamId);
			    Team team = new Team();
			    
			    team.setNameFull( singleTeamJSON.optString("Name_Full"));
			    team.setNameShort( singleTeamJSON.optString("Name_Short"));
			    team.setPlayerMap( getPlayerMapForThisTeamJSON(singleTeamJSON ) );
			    
			   teamsMap.put(teamId, team ); 
			}
			
		}catch(Exception e){
			  throw new MatchCenterException("Parsing Exception Teams");
		}
		return teamsMap;
	}

	/**
	 * Uses the same key-as-id scheme for players. Batting and Bowling stats are attached only when
	 * their objects exist, so either can be left unset on a player.
	 */
	private HashMap<String, TeamPlayer> getPlayerMapForThisTeamJSON( JSONObject teamJSON ) throws MatchCenterException{
		HashMap<String, TeamPlayer> playerMap=null;
		
		try{
			playerMap = new HashMap<String, TeamPlayer>();
			// A team without a Players object makes the keys() call below throw.
			JSONObject playersJSON = teamJSON.optJSONObject("Players");
			
//			Getting the keys/playerIds to loop over the object and it's components
			@SuppressWarnings("rawtypes")
			Iterator keys = playersJSON.keys();
			while (keys.hasNext()) {				
			    String playerId = (String) keys.next();
			    
			    JSONObject singlePlayerJSON = playersJSON.optJSONObject(playerId);
			    TeamPlayer player = new TeamPlayer();
			    
			    player.setNameFull( singlePlayerJSON.optString( "Position") );
			    player.setNameFull( singlePlayerJSON.optString( "Name_Full") );
			    player.setKeeper( singlePlayerJSON.optBoolean( "Iskeeper") );
			    player.setCaptain( singlePlayerJSON.optBoolean( "Iscaptain") );
			    
			    JSONObject battingJSONOBj = singlePlayerJSON.optJSONObject("Batting");
			    JSONObject bowlerJSONObj = singlePlayerJSON.optJSONObject("Bowling");
			    
			    if(battingJSONOBj != null){
			    	PlayerBatting batting = new PlayerBatting();
			    	
			    	batting.setStyle( battingJSONOBj.optString( "Style") );
			    	batting.setAverage( battingJSONOBj.optString( "Average") );
			    	batting.setStrikeRate( battingJSONOBj.optString("Strikerate") );
			    	batting.setRuns( battingJSONOBj.optString( "Runs") );
			    	
			    	player.setBatting(batting );
			    }
			    
			    if( bowlerJSONObj != null ){
			    	PlayerBowling bowling = new PlayerBowling();
			    	
			    	bowling.setStyle( bowlerJSONObj.optString( "Style") );
			    	bowling.setAverage( bowlerJSONObj.optString( "Average") );
			    	bowling.setEconomyRate( bowlerJSONObj.optString( "Economyrate") );
			    	bowling.setWkts( bowlerJSONObj.optString( "Wickets") );
			    	
			    	player.setBowling(bowling );
			    }			   
				playerMap.put(playerId, player ); 
			}
		}catch(Exception e){
			throw new MatchCenterException("Parsing Exception PLayers");
		}
		
		return playerMap;
	}

	/**
	 * Fetches and parses a commentary feed without storing it; unlike
	 * fetchAndSaveInitialCommentaryData, the result is only returned.
	 */
	public ArrayList<Commentary> fetchCommentaryDataFromURL( String url ) throws MatchCenterException{
		ArrayList<Commentary> commData=null;

		try{
			Connectivity conObj = new Connectivity();
			String data = conObj.getStringData(url);
			
			// A null download makes this constructor throw, and every failure is rethrown as
			// MatchCenterException with the cause attached.
			JSONObject jsonObj = new JSONObject(data);		
			JSONArray jsonArray = jsonObj.optJSONArray("Commentary");
			
			commData = parseCommentaryDataFromJSON(jsonArray);
			
		}catch( JSONException e ){
			throw new MatchCenterException( e );
		}catch( Exception e ){
			throw new MatchCenterException( e );
		}
		return commData;
	}

	/**
	 * Never returns null: a missing array gives an empty list, and entries keep feed order.
	 */
	public ArrayList<Commentary> parseCommentaryDataFromJSON(JSONArray jsonArray) {
		ArrayList<Commentary> newCommentaryList = new ArrayList<Commentary>();
		
		if( jsonArray == null ){
			return newCommentaryList;
		}
		
		for(int i =0; i < jsonArray.length(); i++){
			JSONObject commJSONOBj = jsonArray.optJSONObject(i);
			
			Commentary commObj = new Commentary();
			commObj.setOver(commJSONOBj.optString("Over"));
			commObj.setBowler(commJSONOBj.optString("Bowler"));
			commObj.setBatsman(commJSONOBj.optString("Batsman"));
			commObj.setRuns(commJSONOBj.optString("Runs"));
			commObj.setCommentary(commJSONOBj.optString("Commentary"));
			commObj.setId(commJSONOBj.optString("Id"));
			commObj.setDetail(commJSONOBj.optString("Detail"));
			commObj.setBall(commJSONOBj.optBoolean("Isball"));

			JSONObject embedJSONObj = commJSONOBj.optJSONObject("Embed");
			// Embed is optional, and its keys are lower-case, unlike the other commentary keys.
			if( embedJSONObj == null){
				commObj.setEmbed(null);
			}else{
				Embed embed = new Embed();
				embed.setType(embedJSONObj.optString("type"));
				embed.setId(embedJSONObj.optString("id"));
				embed.setCode(embedJSONObj.optString("code"));
				
				commObj.setEmbed( embed );
			}
			
			newCommentaryList.add(commObj);
		}
		
		return newCommentaryList;
	}
	
	/**
	 * Reads the same fields as the full commentary parser but without Embed; the argument must not
	 * be null, which getInnings checks before calling.
	 */
	public Commentary parseShortCommentary(JSONObject commJSONOBj) {

		Commentary commObj = new Commentary();
		commObj.setOver(commJSONOBj.optString("Over"));
		commObj.setBowler(commJSONOBj.optString("Bowler"));
		commObj.setBatsman(commJSONOBj.optString("Batsman"));
		commObj.setRuns(commJSONOBj.optString("Runs"));
		commObj.setCommentary(commJSONOBj.optString("Commentary"));
		commObj.setId(commJSONOBj.optString("Id"));
		commObj.setDetail(commJSONOBj.optString("Detail"));
		commObj.setBall(commJSONOBj.optBoolean("Isball"));

		return commObj;
	}

	public Scorecard getScorecard() {
		return scorecardObj;
	}

	
	/**
	 * Merges a live payload into the stored scorecard, parsing it without teams or nuggets. Any
	 * failure is printed and swallowed, so the merge stops at the failing step and the caller gets
	 * no error.
	 */
	public void updateScorecardWithNewData( JSONObject contentJSONObj ){
		
		try{
			Scorecard newScorecardData = parseScorecardDataFromJSONObject(  contentJSONObj, false );

			// With no stored scorecard yet there is nothing to merge into, so the payload is
			// ignored.
			if( scorecardObj != null && newScorecardData != null){
				
				// Only status, result and equation are copied from the new match detail; all other
				// stored detail fields keep their first-fetch values.
				if(newScorecardData.getMatchDetail() != null){
					scorecardObj.getMatchDetail().setStatus(newScorecardData.getMatchDetail().getStatus());
					scorecardObj.getMatchDetail().setResult(newScorecardData.getMatchDetail().getResult());
					scorecardObj.getMatchDetail().setEquation(newScorecardData.getMatchDetail().getEquation());
				}
				
				
				// A live update that lists every inning refreshes the stored innings in order and
				// appends new ones; a shorter payload carries only the current inning, which
				// replaces the last stored inning in place. Both lists must be non-empty, or get(0)
				// or get(size - 1) throws and the whole update is dropped.
				Inning newInnObj = newScorecardData.getInnings().get(0);
				Inning inning = scorecardObj.getInnings().get( scorecardObj.getInnings().size() - 1 );
				
				// New innings extend the list, so the count used for the commentary URL follows
				// the current inning.
				if( newScorecardData.getInnings().size() >= scorecardObj.getInnings().size() ){
					scorecardObj.getInnings().clear();
					scorecardObj.getInnings().addAll( newScorecardData.getInnings() );
				}else{
					scorecardObj.getInnings().set( scorecardObj.getInnings().size() - 1, newInnObj);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public ArrayList<Commentary> getCommentary() {
		return commentary;
	}

	public void setCommentary(ArrayList<Commentary> commentary) {
		this.commentary = commentary;
	}
	
	/**
	 * Needs a stored scorecard with match detail; without one, the NullPointerException is wrapped
	 * as MatchCenterException.
	 */
	public void fetchAndSaveInitialCommentaryData() throws MatchCenterException{
		try {
			long time = System.currentTimeMillis();

				String gameCode = scorecardObj.getMatchDetail().getMatchId();
				
				
		        String url;
		        
		        // Before the match the first commentary file is requested; otherwise the stored
		        // innings count picks the file, so two stored innings ask for file 2.
		        if(getMatchStatusEnumValue() == MATCH_STATUS_ENUM.PREMATCH){
		        	// The current milliseconds go into the nocache parameter, so each request URL
		        	// differs.
		        	url = "http://matchcentre.scores.example/cricket/data/feed$"+ gameCode +"_commentary_all_1.json?nocache="+time;

		        }else{
		        	int latestInnNumber  = scorecardObj.getInnings().size();
		        	
					url = "http://matchcentre.scores.example/cricket/data/feed$"+ gameCode +"_commentary_all_"+latestInnNumber+".json?nocache="+time;
		        }
		        
				Log.d("", "sdk datasingleton initial commentary url: "+ url);		        
		        
				Connectivity conObj = new Connectivity();
				String data = conObj.getStringData(url);
				
				// A null download makes this constructor throw. The parsed list, possibly empty,
				// replaces the stored commentary only after every earlier step succeeds.
				JSONObject jsonObj = new JSONObject(data);		
				JSONArray jsonArray = jsonObj.optJSONArray("Commentary");
				
				ArrayList<Commentary> commData = parseCommentaryDataFromJSON(jsonArray);
				
				setCommentary( commData );
        }catch( JSONException e ){
            throw new MatchCenterException( e );
        }catch( Exception e ){
            throw new MatchCenterException( e );
        }
	}

}
