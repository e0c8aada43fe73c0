/*
 * Converts the live match data that DataModel caches per match id into the app's card, match-list,
 * scorecard and commentary objects. Each public method looks up the cached push SDK entry through
 * a private getter, then copies fields across. When nothing is cached, the card and list objects
 * come back unchanged, the scorecard comes back empty and the commentary comes back as an empty
 * list. The card and match-list updates change and return the object passed in, while the
 * scorecard and commentary calls build new objects. Small private helpers convert each nested SDK
 * list or map one element at a time, keeping order and keys, and setScore normalises score strings
 * for both the card and list views.
 */
package com.lorvolia.starsports.model;

import com.lorvolia.starsports.utils.Utils;
import com.si.matchcentersdk.Commentary;
import com.si.matchcentersdk.MappedScorecard;
import com.si.matchcentersdk.Scorecard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds no fields, so every call reads DataModel.getInstance() afresh and reflects whatever the
 * cache holds at that moment.
 */
public class LiveCardDataMapper {

    /**Updating the bean objects with the data from scoreboard**/
    public  CardsObject.CricketCard getCardWithPushSDKData(CardsObject.CricketCard matchItem){
        // Null here means there is no cached entry, or one without a mapped scorecard. In that
        // case the whole update is skipped and the card is returned exactly as it was passed in.
        MappedScorecard scCard=getMappedScorecard(matchItem.cardDetails.matchId);
        if(scCard!=null){
            matchItem.cardDetails.matchId=scCard.getMatchId();
            matchItem.cardDetails.teamAId=scCard.getTeamAId();
            matchItem.cardDetails.teamBId=scCard.getTeamBId();
            // Overs are copied even when null, and the scores always become a new list (empty if
            // the SDK has none), so old values are replaced here rather than kept.
            matchItem.cardDetails.teamAOver=scCard.getTeamAOvers();
            matchItem.cardDetails.teamBOver=scCard.getTeamBOvers();
            matchItem.cardDetails.teamAScore=setScore(scCard.getTeamAScores());
            matchItem.cardDetails.teamBScore=setScore(scCard.getTeamBScores());
            // This raw over string is overwritten further down by its whole-over part whenever it
            // is non-null, so only a null value survives from this assignment.
            matchItem.cardDetails.currentOver=scCard.getCurrentOver();
            // These three ids keep their previous value when the SDK gives null, instead of being
            // wiped.
            if(scCard.getBattingTeamId()!=null){
                matchItem.cardDetails.battingTeamId=scCard.getBattingTeamId();
            }
            if(scCard.getFirstBattingTeamId()!=null){
                matchItem.cardDetails.fisrtBattingTeamId=scCard.getFirstBattingTeamId();
            }
            if(scCard.getWinningTeamId()!=null){
                matchItem.cardDetails.winningTeamId=scCard.getWinningTeamId();
            }
            
            matchItem.cardDetails.isTestMatch = scCard.isTestMatch();
            // The batsmen list is cleared only when fresh batsman info exists. With null info the
            // old entries stay, and the top-batsmen fallback below runs only if that old list is
            // already empty.
            if (scCard.getBatsmanInfo()!=null) {
            	matchItem.cardDetails.batsmenInfo.clear();
                for (int i = 0; i < scCard.getBatsmanInfo().size(); i++) {
                	// Only batsmen flagged as batting are listed, and the one on strike gets a
                	// trailing " *" after the name.
                	if (((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).isBatting()) {
                		CardsObject.BatsMenInfo batsmanInfo = new CardsObject.BatsMenInfo();
                        if(((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).isIsonstrike())
                        batsmanInfo.playerName =  ((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).getBatsmanName()+" *";
                        else
                        	batsmanInfo.playerName = ((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).getBatsmanName();	

                        // Stats read as runs, then balls in brackets; 45 runs off 30 balls gives
                        // "45 (30)".
                        batsmanInfo.playerStats = ((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).getRuns()+" ("+((MappedScorecard.MappedBatsman) scCard.getBatsmanInfo().get(i)).getBalls()+")";
                        matchItem.cardDetails.batsmenInfo.add(batsmanInfo);
    				}
    			}
			}
            // When no batsman is flagged as batting, the SDK's top batsmen fill the list instead,
            // in the same format but without any strike marker.
            if (matchItem.cardDetails.batsmenInfo.size()==0) {
            	
                if (scCard.getTopBatsman().size()>0) {
                	for (int i = 0; i < scCard.getTopBatsman().size(); i++) {
                		CardsObject.BatsMenInfo batsmanInfo = new CardsObject.BatsMenInfo();
                        batsmanInfo.playerName = ((MappedScorecard.MappedBatsman) scCard.getTopBatsman().get(i)).getBatsmanName();
                        batsmanInfo.playerStats = ((MappedScorecard.MappedBatsman) scCard.getTopBatsman().get(i)).getRuns()+" ("+((MappedScorecard.MappedBatsman) scCard.getTopBatsman().get(i)).getBalls()+")";
                        matchItem.cardDetails.batsmenInfo.add(batsmanInfo);
    				}
				}
                
    		}
            // Bowlers are filtered by isBowlingTandem, and the one bowling now gets " *". As with
            // batsmen, the list is cleared only when bowler info is present.
            if (scCard.getBowlerInfo()!=null) {
            	matchItem.cardDetails.bowlersInfo.clear();
                for (int i = 0; i < scCard.getBowlerInfo().size(); i++) {
                	if (((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).isBowlingTandem()) {
                		CardsObject.BowlerInfo bowlerInfo = new CardsObject.BowlerInfo();
                        if(((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).isBowlingNow())
                        bowlerInfo.playerName = ((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).getBowlerName()+" *";
                        else
                        	bowlerInfo.playerName = ((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).getBowlerName();

                        // Stats are wickets, then runs after " /"; 2 wickets for 31 runs gives "2
                        // /31".
                        bowlerInfo.playerStats = ((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).getWickets()+" /"+((MappedScorecard.MappedBowler) scCard.getBowlerInfo().get(i)).getRuns();
                        matchItem.cardDetails.bowlersInfo.add(bowlerInfo);
    				}
    			}
			}
            
            // Falls back to the top bowlers when no bowler passed the filter above, using the same
            // stats format with no marker.
            if (matchItem.cardDetails.bowlersInfo.size()==0) {
            	
                if (scCard.getTopBowler().size()>0) {
                	for (int i = 0; i < scCard.getTopBowler().size(); i++) {
                		CardsObject.BowlerInfo bowlerInfo = new CardsObject.BowlerInfo();
                        bowlerInfo.playerName = ((MappedScorecard.MappedBowler) scCard.getTopBowler().get(i)).getBowlerName();
                        bowlerInfo.playerStats = ((MappedScorecard.MappedBowler) scCard.getTopBowler().get(i)).getWickets()+" /"+((MappedScorecard.MappedBowler) scCard.getTopBowler().get(i)).getRuns();
                        matchItem.cardDetails.bowlersInfo.add(bowlerInfo);
    				}
				}
                
    		}
            
            if(scCard.getCurrentOver()!=null){
                // Keeps only the digits before the first "." so an over like "14.3" shows as "14".
                // A value with no "." is parsed whole, and a non-numeric prefix makes parseInt
                // throw.
                int dotIndex = scCard.getCurrentOver().indexOf(".");
                Integer currOver= Integer.parseInt(dotIndex >= 0 ? scCard.getCurrentOver().substring(0, dotIndex) : scCard.getCurrentOver());
                // Going through Integer also drops leading zeros, so "07.2" is stored as "7".
                matchItem.cardDetails.currentOver=currOver.toString();
            }
            // Each ball of the current over is appended as getB() followed by getT() in "( )" and
            // a comma. Two balls give "x( y ),z( w ),", with the trailing comma left in place.
            if(scCard.getCurrentOverInfo()!=null){
                String currOverInfo="";
                for(Scorecard.ThisOver items:scCard.getCurrentOverInfo()){
                    currOverInfo+=items.getB()+"( "+items.getT()+" ),";
                }
                matchItem.cardDetails.currentOverInfo=currOverInfo;

            }

        }

        return  matchItem;
    }
    /**
     * Returns a new list, empty for null input, with each entry copied in order. Entries
     * containing "/10" are cut at their first "/", so "245/10" becomes "245", while "180/6" is
     * kept whole.
     */
    private ArrayList<String> setScore(ArrayList<String> score){

        ArrayList<String> scArray=new ArrayList<>();
        if(score!=null){
            for(int pos=0;pos<score.size();pos++){
                if(score.get(pos).contains("/10")){
                    // Adding at index pos is a plain append, because pos always equals the current
                    // list size at this point.
                    scArray.add(pos,score.get(pos).substring(0,score.get(pos).indexOf("/")));
                }else{
                    scArray.add(pos,score.get(pos));

                }

            }
        }
        return scArray;

    }

    /**
     * Unlike the card update, every field here is replaced only when the SDK value is non-null, so
     * a partial cache entry leaves the list item's earlier values in place.
     */
    public  CricketMatchesObject.MatchItem getMatchWithPushSdkData(CricketMatchesObject.MatchItem matchItem){
        MappedScorecard scCard = getMappedScorecard(matchItem.matchId);
        if(scCard != null){
            if(scCard.getTeamAScores() != null)
                matchItem.teamAScore = setScore(scCard.getTeamAScores());
            if(scCard.getTeamBScores() != null)
                matchItem.teamBScore = setScore(scCard.getTeamBScores());

            if(scCard.getTeamAOvers() != null)
                matchItem.teamAOver = scCard.getTeamAOvers();
            if(scCard.getTeamBOvers() != null)
                matchItem.teamBOver = scCard.getTeamBOvers();
            if(scCard.getTeamAId() != null)
                matchItem.teamAId = scCard.getTeamAId();
            if(scCard.getTeamBId() != null)
                matchItem.teamBId = scCard.getTeamBId();
            if(scCard.getBattingTeamId()!=null){
                matchItem.battingTeamId=scCard.getBattingTeamId();
            }
            if(scCard.getWinningTeamId()!=null){
                matchItem.winningTeamId=scCard.getWinningTeamId();
            }
        }
        return matchItem;
    }

    /**
     * Always returns a new object. With no cached scorecard, its Matchdetail, Innings and Teams
     * stay at their defaults, and Innings or Teams is skipped on its own when the SDK has none.
     */
    public CricketScoreCardObject getScoreCardWithPushSdkData(String matchId){
        CricketScoreCardObject matchDetailObj = new CricketScoreCardObject();
        Scorecard pushScorecard = getScorecard(matchId);
        if(pushScorecard != null){
            matchDetailObj.Matchdetail = getMatchDetailPushSDK(pushScorecard.getMatchDetail());
            if(pushScorecard.getInnings() != null){
                matchDetailObj.Innings = getInningsFromPushSdk(pushScorecard.getInnings());
            }
            if(pushScorecard.getTeams() != null){
                matchDetailObj.Teams = getTeamDetailFromPushSdk(pushScorecard.getTeams());
            }
        }
        return matchDetailObj;
    }


    /**
     * Flattens one SDK match detail into nested Match, Series, Venue and Officials objects.
     * getStatus feeds both the series status and the top-level match status.
     */
    private CricketScoreCardObject.Matchdetail getMatchDetailPushSDK(final Scorecard.MatchDetail pushsdkMatchDetail){
        CricketScoreCardObject.Matchdetail myMatchDetail = new CricketScoreCardObject.Matchdetail();
        myMatchDetail.Team_Home = pushsdkMatchDetail.getTeamHome();
        myMatchDetail.Team_Away = pushsdkMatchDetail.getTeamAway();

        CricketScoreCardObject.Match myMatch = new CricketScoreCardObject.Match();
        myMatch.Livecoverage = pushsdkMatchDetail.getLiveCoverage();
        myMatch.Id = pushsdkMatchDetail.getMatchId();
        myMatch.Code = pushsdkMatchDetail.getMatchCode();
        myMatch.Number = pushsdkMatchDetail.getMatchNumber();
        myMatch.Type = pushsdkMatchDetail.getMatchType();
        myMatch.Date = pushsdkMatchDetail.getMatchDate();
        myMatch.Time = pushsdkMatchDetail.getMatchTime();
        myMatch.Offset = pushsdkMatchDetail.getMatchOffset();
        myMatchDetail.Match = myMatch;

        CricketScoreCardObject.Series mySeries = new CricketScoreCardObject.Series();
        mySeries.Id = pushsdkMatchDetail.getSeriesId();
        mySeries.Name = pushsdkMatchDetail.getSeriesName();
        mySeries.Status = pushsdkMatchDetail.getStatus();
        mySeries.Tour = pushsdkMatchDetail.getSeriesTour();
        myMatchDetail.Series = mySeries;

        CricketScoreCardObject.Venue myVenue = new CricketScoreCardObject.Venue();
        myVenue.Id = pushsdkMatchDetail.getVenueId();
        myVenue.Name = pushsdkMatchDetail.getVenueName();
        myMatchDetail.Venue = myVenue;

        CricketScoreCardObject.Officials myOfficials = new CricketScoreCardObject.Officials();
        myOfficials.Referee = pushsdkMatchDetail.getReferee();
        myOfficials.Umpires = pushsdkMatchDetail.getUmpires();
        myMatchDetail.Officials = myOfficials;
        myMatchDetail.Weather = pushsdkMatchDetail.getWeather();
        myMatchDetail.Tosswonby = pushsdkMatchDetail.getTossWonBy();
        myMatchDetail.Status = pushsdkMatchDetail.getStatus();
        myMatchDetail.Day = pushsdkMatchDetail.getDay();
        myMatchDetail.Player_Match = pushsdkMatchDetail.getPlayerMatch();
        myMatchDetail.Result = pushsdkMatchDetail.getResult();
        myMatchDetail.Prematch = pushsdkMatchDetail.getPrematch();
        myMatchDetail.Equation = pushsdkMatchDetail.getEquation();
        return myMatchDetail;
    }

    /**
     * Builds one Innings per SDK inning in the same order, passing each nested list or object to
     * the helpers below.
     */
    private ArrayList<CricketScoreCardObject.Innings> getInningsFromPushSdk(final ArrayList<Scorecard.Inning> inningsArrayList){
        ArrayList<CricketScoreCardObject.Innings> inngsList = new ArrayList<CricketScoreCardObject.Innings>();
        CricketScoreCardObject.Innings currInng;
        for(int i =0; i<inningsArrayList.size(); i++){
            currInng = new CricketScoreCardObject.Innings();
            currInng.Number = inningsArrayList.get(i).getNumber();
            currInng.Battingteam = inningsArrayList.get(i).getBattingteam();
            currInng.Total = inningsArrayList.get(i).getTotal();
            currInng.Wickets = inningsArrayList.get(i).getWickets();
            currInng.Overs = inningsArrayList.get(i).getOvers();
            currInng.Runrate = inningsArrayList.get(i).getRunrate();
            currInng.Byes = inningsArrayList.get(i).getByes();
            currInng.Legbyes = inningsArrayList.get(i).getLegbyes();
            currInng.Wides = inningsArrayList.get(i).getWides();
            currInng.Noballs = inningsArrayList.get(i).getNoballs();
            currInng.Penalty = inningsArrayList.get(i).getPenalty();
            currInng.Batsmen = getBatsmenFromPushSdk(inningsArrayList.get(i).getBatsmanArray());
            currInng.Partnership_Current = getPartnerShipFromPushSdk(inningsArrayList.get(i).getCurrentPartnerShip());
            currInng.Bowlers = getBowlerFromPushSdk(inningsArrayList.get(i).getBowlerArray());
            currInng.FallofWickets = getFallOfWicketsFromPushSdk(inningsArrayList.get(i).getFallOfWickets());
            currInng.PowerPlay = getPowerPlayFromPushSdk(inningsArrayList.get(i).getPowerplay());
            inngsList.add(currInng);
        }
        return inngsList;
    }

    /**
     * Copies every batsman field one to one in SDK order, including the dismissal, bowler and
     * fielder, for all batsmen and not only those at the crease.
     */
    private static ArrayList<CricketScoreCardObject.Batsmen> getBatsmenFromPushSdk(final ArrayList<Scorecard.Batsman> batsmanArrayList){
        ArrayList<CricketScoreCardObject.Batsmen> batsmenArr = new ArrayList<CricketScoreCardObject.Batsmen>();
        CricketScoreCardObject.Batsmen batsman;
        for(int i =0 ; i<batsmanArrayList.size(); i++){
            batsman = new CricketScoreCardObject.Batsmen();
            batsman.Batsman = batsmanArrayList.get(i).getBatsman();
            batsman.Isbatting = batsmanArrayList.get(i).isBatting();
            batsman.Isonstrike = batsmanArrayList.get(i).isIsonstrike();
            batsman.Runs = batsmanArrayList.get(i).getRuns();
            batsman.Balls = batsmanArrayList.get(i).getBalls();
            batsman.Fours = batsmanArrayList.get(i).getFours();
            batsman.Sixes = batsmanArrayList.get(i).getSixes();
            batsman.Dots = batsmanArrayList.get(i).getDots();
            batsman.Strikerate = batsmanArrayList.get(i).getStrikeRate();
            batsman.Dismissal = batsmanArrayList.get(i).getDismissal();
            batsman.Howout = batsmanArrayList.get(i).getHowOut();
            batsman.Bowler = batsmanArrayList.get(i).getBowler();
            batsman.Fielder = batsmanArrayList.get(i).getFielder();
            batsmenArr.add(batsman);
        }
        return  batsmenArr;
    }

    /**
     * A null current partnership yields an empty Partnership with default Runs and Balls rather
     * than null, so readers of Partnership_Current get an object either way.
     */
    private CricketScoreCardObject.Partnership getPartnerShipFromPushSdk(Scorecard.CurrentPartnerShip currentPartnerShip){
        CricketScoreCardObject.Partnership myPartnership = new CricketScoreCardObject.Partnership();
        if(currentPartnerShip != null){
            myPartnership.Runs = currentPartnerShip.getRuns();
            myPartnership.Balls = currentPartnerShip.getBalls();
        }
        return myPartnership;
    }

    /**
     * Copies each SDK bowler, with overs, maidens, runs, wickets, economy and extras, into the
     * app's Bowlers type in the same order.
     */
    private static ArrayList<CricketScoreCardObject.Bowlers> getBowlerFromPushSdk(final ArrayList<Scorecard.Bowler> bowlerPushSdkArrayList){
        ArrayList<CricketScoreCardObject.Bowlers> bowlersArrayList = new ArrayList<CricketScoreCardObject.Bowlers>();
        CricketScoreCardObject.Bowlers bowler;
        for(int i = 0; i<bowlerPushSdkArrayList.size(); i++){
            bowler = new CricketScoreCardObject.Bowlers();
            bowler.Bowler = bowlerPushSdkArrayList.get(i).getBowler();
            bowler.Isbowlingnow = bowlerPushSdkArrayList.get(i).isBowlingNow();
            bowler.Overs = bowlerPushSdkArrayList.get(i).getOvers();
            bowler.Maidens = bowlerPushSdkArrayList.get(i).getMaidens();
            bowler.Runs = bowlerPushSdkArrayList.get(i).getRuns();
            bowler.Wickets = bowlerPushSdkArrayList.get(i).getWickets();
            bowler.Economyrate = bowlerPushSdkArrayList.get(i).getEconomyrate();
            bowler.Noballs = bowlerPushSdkArrayList.get(i).getNoballs();
            bowler.Wides = bowlerPushSdkArrayList.get(i).getWides();
            bowler.Dots = bowlerPushSdkArrayList.get(i).getDots();
            bowlersArrayList.add(bowler);
        }
        return bowlersArrayList;
    }

    /**
     * One entry per fallen wicket, holding the batsman, the score and the overs, in SDK order.
     */
    private ArrayList<CricketScoreCardObject.FallOfWickets> getFallOfWicketsFromPushSdk(final ArrayList<Scorecard.FallOfWicket> fallOfWicketPushSdkArrayList){
        ArrayList<CricketScoreCardObject.FallOfWickets> fallOfWicketsArrayList = new ArrayList<CricketScoreCardObject.FallOfWickets>();
        CricketScoreCardObject.FallOfWickets fallOfWickets;
        for(int i = 0; i<fallOfWicketPushSdkArrayList.size(); i++){
            fallOfWickets = new CricketScoreCardObject.FallOfWickets();
            fallOfWickets.Batsman = fallOfWicketPushSdkArrayList.get(i).getBatsman();
            fallOfWickets.Score = fallOfWicketPushSdkArrayList.get(i).getScore();
            fallOfWickets.Overs = fallOfWicketPushSdkArrayList.get(i).getOvers();
            fallOfWicketsArrayList.add(fallOfWickets);
        }
        return fallOfWicketsArrayList;
    }

    /**
     * The PowerPlay is created before any getter runs. When powerPlays is null, the exception from
     * getPp1 is caught and the object is returned with PP1 and PP2 unset instead of null.
     */
    private CricketScoreCardObject.PowerPlay getPowerPlayFromPushSdk(final Scorecard.PowerPlay powerPlays ){
        CricketScoreCardObject.PowerPlay myPowerPlay = null;
        try{
            myPowerPlay = new CricketScoreCardObject.PowerPlay();
            myPowerPlay.PP1 = powerPlays.getPp1();
            myPowerPlay.PP2 = powerPlays.getPp2();
        }catch(Exception e){
            return  myPowerPlay;
        }
        return myPowerPlay;
    }

    /**
     * Produces a map with the same team keys as the SDK map. Each value holds the full and short
     * names and the player map built by getPlayers.
     */
    private HashMap<String,CricketScoreCardObject.TeamDetail> getTeamDetailFromPushSdk(final HashMap<String,Scorecard.Team> teamHashMap){
        HashMap<String,CricketScoreCardObject.TeamDetail> team = new HashMap<String,CricketScoreCardObject.TeamDetail>();

        CricketScoreCardObject.TeamDetail teamDetail;
        Iterator<String> teamIterator = teamHashMap.keySet().iterator();
        while(teamIterator.hasNext()){

            String teamKey = teamIterator.next();
            teamDetail = new CricketScoreCardObject.TeamDetail();
            teamDetail.Name_Full = teamHashMap.get(teamKey).getNameFull();
            teamDetail.Name_Short = teamHashMap.get(teamKey).getNameShort();
            Utils.replaceNull(teamDetail.Name_Full);

            Utils.replaceNull(teamDetail.Name_Short);
            teamDetail.Players = getPlayers(teamHashMap.get(teamKey).getPlayerMap());
            team.put(teamKey, teamDetail);

        }

        return team;
    }

    /**
     * Mirrors the SDK player map key for key. It copies position, full name, the keeper and
     * captain flags, and only the batting profile (style, average, strike rate and runs).
     */
    private HashMap<String,CricketScoreCardObject.Player> getPlayers(final HashMap<String,Scorecard.TeamPlayer> playerPushHashMap){
        HashMap<String,CricketScoreCardObject.Player> playerHashMap = new HashMap<String,CricketScoreCardObject.Player>();

        CricketScoreCardObject.Player player;
        Iterator<String> iteratorObj =  playerPushHashMap.keySet().iterator();

        while(iteratorObj.hasNext()){
            String playerKey = iteratorObj.next();
            player = new CricketScoreCardObject.Player();
            player.Position = playerPushHashMap.get(playerKey).getPosition();
            player.Name_Full = playerPushHashMap.get(playerKey).getNameFull();
            player.Iskeeper = playerPushHashMap.get(playerKey).isKeeper();
            player.Iscaptain = playerPushHashMap.get(playerKey).isCaptain();
            CricketScoreCardObject.Batting batting = new CricketScoreCardObject.Batting();
            batting.Style = playerPushHashMap.get(playerKey).getBatting().getStyle();
            batting.Average = playerPushHashMap.get(playerKey).getBatting().getAverage();
            batting.Strikerate = playerPushHashMap.get(playerKey).getBatting().getStrikeRate();
            batting.Runs = playerPushHashMap.get(playerKey).getBatting().getRuns();

            player.Batting = batting;
            playerHashMap.put(playerKey,player);
        }

        return  playerHashMap;
    }
    /**
     * Retrieves the commentary from cache
     */

    public ArrayList<CricketCommentaryObject.Commentary> getCommentaryWithPushSDK(String matchId){
        ArrayList<CricketCommentaryObject.Commentary> commentaryArrayList = new ArrayList<CricketCommentaryObject.Commentary>();
        CricketCommentaryObject.Commentary commentary;

        // A null result from the cache lookup returns an empty list, not null. Otherwise each SDK
        // item becomes one entry in the same order.
        ArrayList<Commentary> pushSdkCommentaryArrayList = getCommentary(matchId);
        if(pushSdkCommentaryArrayList == null){
            return commentaryArrayList;
        }
        for(int i = 0; i<pushSdkCommentaryArrayList.size();i++){
            commentary = new CricketCommentaryObject.Commentary();
            commentary.Over = pushSdkCommentaryArrayList.get(i).getOver();
            commentary.Runs = pushSdkCommentaryArrayList.get(i).getRuns();
            commentary.Detail = pushSdkCommentaryArrayList.get(i).getDetail();
            commentary.Isball = pushSdkCommentaryArrayList.get(i).isBall();
            commentary.Bowler = pushSdkCommentaryArrayList.get(i).getBowler();
            commentary.Batsman = pushSdkCommentaryArrayList.get(i).getBatsman();
            commentary.Commentary = pushSdkCommentaryArrayList.get(i).getCommentary();
            // The embed block is attached only when the SDK item carries one; otherwise
            // commentary.Embed keeps its default.
            if(pushSdkCommentaryArrayList.get(i).getEmbed() != null){
                CricketCommentaryObject.Embed embed = new CricketCommentaryObject.Embed();
                embed.code = pushSdkCommentaryArrayList.get(i).getEmbed().getCode();
                embed.type = pushSdkCommentaryArrayList.get(i).getEmbed().getType();
                embed.id = pushSdkCommentaryArrayList.get(i).getEmbed().getId();
                commentary.Embed = embed;
            }
            // Inserting at index i is an append, because i equals the list size on each pass.
            commentaryArrayList.add(i,commentary);
        }
        return  commentaryArrayList;
    }
    /**
     * Gives null unless DataModel holds an entry for this id that includes a mapped scorecard.
     */
    private MappedScorecard getMappedScorecard(String matchId){
        MappedScorecard mappedScorecard = null;
        PushScoreCardObject scoreCardObject = DataModel.getInstance().getPushScoreCardObject(matchId);
        if(scoreCardObject  != null && scoreCardObject.mappedScorecard != null){
            mappedScorecard = scoreCardObject.mappedScorecard;
        }
        return  mappedScorecard;
    }

    /**
     * Retrieves the cached commentary list for the match
     */
    private ArrayList<Commentary> getCommentary(String matchId){
        // Null when nothing is cached or the cached entry has no list; the public commentary
        // method turns this into an empty list.
        ArrayList<Commentary> commentaryArrayList = null;
        PushCommentaryObject commentaryObject = DataModel.getInstance().getPushCommentaryObject(matchId);
        if(commentaryObject  != null && commentaryObject.commentary != null){
            commentaryArrayList = commentaryObject.commentary;
        }
        return  commentaryArrayList;
    }

    /**
     * Retrieves the cached Scorecard for the match
     */
    private Scorecard getScorecard(String matchId){
        // The raw scorecard is returned only when the cached entry also holds a mapped scorecard;
        // otherwise this returns null.
        Scorecard scorecard = null;
        PushScoreCardObject scoreCardObject = DataModel.getInstance().getPushScoreCardObject(matchId);
        if(scoreCardObject  != null && scoreCardObject.mappedScorecard != null){
            scorecard = scoreCardObject.scorecard;
        }
        return  scorecard;
    }

}
