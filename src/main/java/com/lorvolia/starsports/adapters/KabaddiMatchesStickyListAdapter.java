/*
 * Binds kabaddi matches to a sticky-header list, giving each match its own date header and a row
 * styled as upcoming, live or concluded from its status id and date. Rows whose match falls on
 * today's IST date ask KabaddiMatchStatusHandler for a status, and OnGetMatchStatusResponse
 * restyles that row only if the holder still shows the same match. Tapping a row stores a launcher
 * Bundle, shows a progress dialog and asks KabaddiMCHandler whether the match centre is open;
 * OnGetMatchCentreResponse then starts KabaddiMCActivity with that Bundle or shows a toast. The
 * bell icon opens or adds a calendar event, and both taps push GTM click events.
 */
package com.lorvolia.starsports.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvolia.starsports.handlers.KabaddiMCHandler;
import com.lorvolia.starsports.handlers.KabaddiMatchStatusCallback;
import com.lorvolia.starsports.handlers.KabaddiMatchStatusHandler;
import com.lorvolia.starsports.handlers.MCResponseCallback;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMCLauncherObject;
import com.lorvolia.starsports.model.KabaddiMatchesObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class KabaddiMatchesStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, KabaddiMatchStatusCallback, MCResponseCallback{

    public static final String TAG = "KabaddiMatchesStickyListAdapter";

    /**
     * Must be an Activity when a row is tapped, because setOnMatchClickEvent casts it to Activity
     * for the progress dialog.
     */
    private Context mContext;
    private ArrayList<KabaddiMatchesObject.Match> mMatchesList;
    /**
     * Today's IST date with the time cut off, so equals() in setMatchData compares whole days; it
     * stays null if parsing fails, and then no match counts as today's.
     */
    private Date todayDate;
    /**
     * Built by the latest row tap and read in OnGetMatchCentreResponse, so the activity receives
     * the ids of the match tapped most recently.
     */
    private Bundle mKabaddiMCLauncher;

    private SimpleDateFormat startDateFormat = new SimpleDateFormat(Constant.DATE_WITHOUT_TIME_FORMAT, Locale.US);

    public KabaddiMatchesStickyListAdapter(Context context, ArrayList<KabaddiMatchesObject.Match> matchesList) {
        this.mContext = context;
        this.mMatchesList = matchesList;
        try {
            // Formatting with the date-only pattern and parsing the result back drops hours and
            // minutes, so 21:30 on a given day becomes midnight of that day.
            todayDate = startDateFormat.parse(startDateFormat.format(Utils.getISTCalendarInstance().getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mMatchesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMatchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row its own header id, so each match gets its own
        // date and match-number header instead of sharing one per day.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder=null;
        int currentIndex = position;
        // Views are not recycled; a fresh header is inflated every time
        View view = null;
        if (null == view) {
            holder = new HeaderViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_match_header, null);
            holder.matchDate = (TextViewLight) view.findViewById(R.id.tv_matches_header_left);
            holder.matchNumber = (TextViewLight) view.findViewById(R.id.tv_matches_header_right);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        resetHeaderView(holder);
        // matchdate_local is read with the date-only pattern and shown in the month pattern.
        holder.matchDate.setText(Utils.convertDateFormat(mMatchesList.get(currentIndex).matchdate_local, Constant.DATE_WITHOUT_TIME_FORMAT, Constant.DATE_MONTH_FORMAT));
        holder.matchNumber.setText(mMatchesList.get(currentIndex).matchnumber);
        return view;
    }

    class HeaderViewHolder {
        TextView matchDate;
        TextView matchNumber;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MatchViewHolder holder=null;
        final int currentIndex = position;
        // Views are not recycled, since match status requests keep a reference to the row holder
        View view = null;
        if (null == view) {
            holder = new MatchViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_match_listing, null);
            holder.teamAName = (TextView) view.findViewById(R.id.tv_matches_team_a_name);
            holder.teamBName = (TextView) view.findViewById(R.id.tv_matches_team_b_name);
            holder.teamScoreOrTime = (TextView) view.findViewById(R.id.tv_matches_score_or_time);
            holder.matchProgress = (TextView) view.findViewById(R.id.tv_matches_progress);
            holder.notifyMeIcon = (ImageView) view.findViewById(R.id.ic_notify_me);
            holder.matchStatus = (TextView) view.findViewById(R.id.tv_matches_status);
            view.setTag(holder);
        } else {
            holder = (MatchViewHolder) view.getTag();
        }

        final MatchViewHolder currentHolder = holder;
        resetMatchView(currentHolder);
        setMatchData(currentHolder, currentIndex);
        // currentIndex and currentHolder are captured, so a tap acts on the match and holder bound
        // here; offline taps only show the no-network dialog.
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Network.isConnected(mContext)) {
                    setOnMatchClickEvent(mMatchesList.get(currentIndex), currentHolder);
                } else {
                    UIUtils.showNoNetworkDialog(mContext);
                }
            }
        });

        holder.notifyMeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KabaddiMatchesObject.Match matchItem = mMatchesList.get(currentIndex);
                String title = matchItem.teama + " vs " + matchItem.teamb;
                // Events are looked up by the "A vs B" title on the match date; an id of 0 means
                // none was found, so one is added, otherwise the existing event is opened.
                int eventId = Utils.getCalendarEventId(mContext, title, matchItem.matchdate_local);
                if (eventId != 0) {
                    Utils.openCalendarView(mContext, eventId, matchItem.matchdate_local);
                } else {
                    Utils.addCalendarEvent(mContext, title, matchItem.matchdate_local);
                }
                setGTMClickEventNotify(matchItem);
            }
        });
        return view;
    }

    public class MatchViewHolder {
        TextView teamAName;
        TextView teamBName;
        TextView teamScoreOrTime;
        TextView matchProgress;
        TextView matchStatus;
        ImageView notifyMeIcon;
        /**
         * The match this holder last sent a status request for; OnGetMatchStatusResponse compares
         * it with the list entry to drop replies for a row that now shows another match.
         */
        KabaddiMatchesObject.Match requestedMatch;
    }

    private void resetHeaderView(HeaderViewHolder holder){
        holder.matchDate.setText("");
        holder.matchNumber.setText("");
    }

    /**
     * Clears text, the status badge and the bell, but not team name colours or text size; every
     * setX method sets those again itself.
     */
    private void resetMatchView(MatchViewHolder holder){
        holder.teamAName.setText("");
        holder.teamBName.setText("");
        holder.teamScoreOrTime.setText("");
        holder.matchProgress.setText("");
        holder.matchStatus.setText("");
        UIUtils.setBackgroundDrawableColor(Color.TRANSPARENT, holder.matchStatus);
        holder.matchStatus.setVisibility(View.GONE);
        holder.notifyMeIcon.setVisibility(View.GONE);
    }

    /**
     * Status ids 2 to 4 and 6 or above always show as live, whatever the date, because && binds
     * tighter than ||. Otherwise today's matches wait on a status request, while other days show 5
     * as concluded and 1 as upcoming. For example, id 5 on today's date asks for a status, id 5 on
     * another day is concluded, and id 0 on another day keeps the blank reset row. A null id shows
     * as upcoming.
     */
    private void setMatchData(MatchViewHolder holder, int currentIndex){
        try {
            KabaddiMatchesObject.Match matchItem = mMatchesList.get(currentIndex);
            Date matchDate = startDateFormat.parse(matchItem.matchdate_local);
            if(matchItem.matchstatus_id != null){
                if(matchItem.matchstatus_id >= 2 && matchItem.matchstatus_id <= 4 || matchItem.matchstatus_id >= 6){
                    setLiveMatch(holder, currentIndex);
                }else if(matchDate.equals(todayDate)){
                    findMatchStatus(matchItem, holder, currentIndex);
                }else if(matchItem.matchstatus_id == 5){
                    setConcludedMatch(holder, currentIndex);
                }else if(matchItem.matchstatus_id == 1){
                    setUpcomingMatch(holder, currentIndex);
                }
            } else{
                setUpcomingMatch(holder, currentIndex);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is requested unless all four fields are set; the row then keeps the blank state from
     * resetMatchView.
     */
    private void findMatchStatus(KabaddiMatchesObject.Match matchItem, MatchViewHolder holder, int currentIndex){
        if(matchItem.series_id != null && matchItem.match_id != null && matchItem.matchstatus_id != null && matchItem.checklive != null) {
            holder.requestedMatch = matchItem;
            // The holder and index passed here are what OnGetMatchStatusResponse later gets back
            // to find and check the row.
            KabaddiMatchStatusHandler kabaddiMatchStatusHandler = new KabaddiMatchStatusHandler(this, getWatchNowRelativeUrl(matchItem.series_id, matchItem.match_id), matchItem.matchstatus_id, matchItem.checklive, holder, currentIndex);
            kabaddiMatchStatusHandler.requestForMatchStatus();
        }
    }

    private void setUpcomingMatch(MatchViewHolder holder, int currentIndex){
        resetMatchView(holder);
        KabaddiMatchesObject.Match matchItem = mMatchesList.get(currentIndex);
        // Upcoming rows show the local start time in the smaller size with an IST label and the
        // bell, and grey team names.
        holder.teamScoreOrTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
        holder.teamScoreOrTime.setText(matchItem.matchtime_local);
        holder.matchProgress.setText(Res.string(R.string.kabaddi_ist_time));
        holder.matchStatus.setVisibility(View.GONE);
        holder.notifyMeIcon.setVisibility(View.VISIBLE);
        holder.teamAName.setText(mMatchesList.get(currentIndex).teama);
        holder.teamBName.setText(mMatchesList.get(currentIndex).teamb);
        holder.teamAName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
        holder.teamBName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
    }

    private void setLiveMatch(MatchViewHolder holder, int currentIndex){
        resetMatchView(holder);
        KabaddiMatchesObject.Match matchItem = mMatchesList.get(currentIndex);
        // Status id 1 only reaches here through a status reply that reports live; such a row shows
        // the start time instead of a score, but still gets the live badge.
        if(matchItem.matchstatus_id == 1){
            holder.teamScoreOrTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
            holder.teamScoreOrTime.setText(matchItem.matchtime_local);
            holder.matchProgress.setText(Res.string(R.string.kabaddi_ist_time));
        } else{
            holder.teamScoreOrTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_24_t_30_px));
            holder.teamScoreOrTime.setText(matchItem.teama_score + " - " + matchItem.teamb_score);
            holder.matchProgress.setText(matchItem.matchstatus);
        }
        holder.matchStatus.setVisibility(View.VISIBLE);
        // The badge text comes from the config object; getMatchStatus later reads it back to tell
        // live rows from others.
        holder.matchStatus.setText(getMatchCentreInfo().liveMatchStatus);
        UIUtils.setBackgroundDrawableColor(Res.color(R.color.red_orange),holder.matchStatus);
        holder.teamAName.setText(mMatchesList.get(currentIndex).teama);
        holder.teamBName.setText(mMatchesList.get(currentIndex).teamb);
        holder.teamAName.setTextColor(mContext.getResources().getColor(R.color.mirage));
        holder.teamBName.setTextColor(mContext.getResources().getColor(R.color.mirage));
    }

    private void setConcludedMatch(MatchViewHolder holder, int currentIndex){
        resetMatchView(holder);
        KabaddiMatchesObject.Match matchItem = mMatchesList.get(currentIndex);
        holder.teamScoreOrTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_24_t_30_px));
        holder.teamScoreOrTime.setText(matchItem.teama_score + " - " + matchItem.teamb_score);
        holder.matchStatus.setVisibility(View.VISIBLE);
        holder.matchStatus.setText(getMatchCentreInfo().concludedMatchStatus);
        UIUtils.setBackgroundDrawableColor(Res.color(R.color.shuttle_gray), holder.matchStatus);
        holder.matchProgress.setText(matchItem.matchstatus);
        holder.teamAName.setText(mMatchesList.get(currentIndex).teama);
        holder.teamBName.setText(mMatchesList.get(currentIndex).teamb);
        // The winner's name is drawn in blue and the loser's in grey; if winningteam_id matches
        // neither id, both colours stay as they were.
        if (matchItem.teama_id.equals(matchItem.winningteam_id)) {
            holder.teamAName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            holder.teamBName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
        } else if (matchItem.teamb_id.equals(matchItem.winningteam_id)) {
            holder.teamAName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
            holder.teamBName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
        }
    }

    private void setOnMatchClickEvent(KabaddiMatchesObject.Match matchItem, MatchViewHolder holder){
        // The handler is built before the id check so that disableMatchCenter can be called on it
        // when either id is missing.
        KabaddiMCHandler mKabaddiMCHandler = new KabaddiMCHandler(this, "Kabaddi");
        if(matchItem.series_id != null && matchItem.match_id != null) {
            // Old match-centre data is cleared and the launcher Bundle is stored before the
            // request, so it is ready when OnGetMatchCentreResponse runs; that callback also
            // dismisses the dialog shown here.
            DataModel.getInstance().cleanKabaddiMatchMCData();
            setKabaddiMCLauncherBundle(matchItem);
            UIUtils.showProgressDialog((Activity) mContext);
            mKabaddiMCHandler.requestForMatchCentreStatus(Utils.getKabaddiMatchVideosUrl(matchItem.series_id.toString(), matchItem.match_id.toString()),
                    Utils.getKabaddiMCCondition(matchItem.series_id.toString(), getMatchStatus(holder)));
            setGTMClickEvents(matchItem);
        }else{
            mKabaddiMCHandler.disableMatchCenter();
        }
    }

    /**
     * Works out the match type from the badge text now on screen, compared with the config labels
     * and ignoring case. An empty badge, or any exception such as a missing config, falls back to
     * upcoming.
     */
    private String getMatchStatus(MatchViewHolder holder){
        String matchStatus;
        try{
            String status = holder.matchStatus.getText().toString();
            if(status.equalsIgnoreCase(getMatchCentreInfo().liveMatchStatus)){
                matchStatus = Constant.TYPE_LIVE_MATCH;
            } else if(status.equalsIgnoreCase(getMatchCentreInfo().concludedMatchStatus)) {
                matchStatus = Constant.TYPE_CONCLUDED_MATCH;
            } else {
                matchStatus = Constant.TYPE_UPCOMING_MATCH;
            }
        }catch (Exception e) {
            matchStatus = Constant.TYPE_UPCOMING_MATCH;
        }
        return matchStatus;
    }

    /**
     * Fills the configured live URL template by replacing each series placeholder with leagueId
     * and each match placeholder with matchId, so series 12 and match 345 yield the template with
     * "12" and "345" put in.
     */
    private String getWatchNowRelativeUrl(Integer leagueId, Integer matchId){
        String watchNowUrl = getMatchCentreInfo().liveUrl;
        watchNowUrl = watchNowUrl.replace(Constant.TYPE_SERIES_ID_KABADDI, leagueId.toString());
        return watchNowUrl.replace(Constant.TYPE_MATCH_ID_KABADDI, matchId.toString());
    }

    private ConfigObject.MatchCentreInfo getMatchCentreInfo(){
        // Walks the config chain without null checks, so each call needs the kabaddi match-centre
        // config to be loaded.
        return Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo;
    }

    private void setKabaddiMCLauncherBundle(KabaddiMatchesObject.Match matchItem){
        KabaddiMCLauncherObject kabaddiMCLauncherObject = new KabaddiMCLauncherObject();
        kabaddiMCLauncherObject.leagueId = matchItem.series_id.toString();
        kabaddiMCLauncherObject.matchId = matchItem.match_id.toString();
        // The launcher object asks KabaddiMCActivity not to show an ad and carries the ids as
        // strings.
        kabaddiMCLauncherObject.showAd = false;
        mKabaddiMCLauncher = new Bundle();
        mKabaddiMCLauncher.putSerializable(Constant.KABADDI_MC_LAUNCHER_OBJ,kabaddiMCLauncherObject);
    }

    /**
     * Only the reference is replaced; status replies for rows bound before the swap are dropped by
     * the identity check in OnGetMatchStatusResponse.
     */
    public void updateMatchList(ArrayList<KabaddiMatchesObject.Match> matchesList) {
        this.mMatchesList = matchesList;
        notifyDataSetChanged();
    }

    @Override
    public void OnGetMatchStatusResponse(Boolean isUpComing, Boolean isLive, Boolean isConcluded, MatchViewHolder holder, int index) {
        // Drops the reply if the index is now past the end of the list, or if the entry there is
        // no longer the same object the request was made for, since the holder may show another
        // match.
        if(index >= mMatchesList.size() || mMatchesList.get(index) != holder.requestedMatch){
            return;
        }
        // Flags are checked in order, so when more than one is true, upcoming wins over live and
        // live over concluded; if none is true, the row keeps its current look.
        if(isUpComing){
            setUpcomingMatch(holder, index);
        }
        else if(isLive){
            setLiveMatch(holder, index);
        }
        else if(isConcluded){
            setConcludedMatch(holder, index);
        }
    }

    @Override
    public void OnGetMatchCentreResponse(Boolean isMatchCentreEnabled, Boolean isVideoTabEnabled,String sportName) {
        UIUtils.dismissProgressDialog();
        if(isMatchCentreEnabled){
            Intent intent = new Intent(mContext, KabaddiMCActivity.class);
            intent.putExtra(Constant.IS_VIDEO_TAB_ENABLED, isVideoTabEnabled);
            // Adds the Bundle from the most recent row tap next to the video-tab flag.
            intent.putExtras(mKabaddiMCLauncher);
            mContext.startActivity(intent);
        }else{
            // Shown centred when the match centre is disabled, so a tap always ends in either the
            // activity or this message.
            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.mc_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Pushes a match-centre click with the label "series | A VS B | match number", for example
     * "League | X VS Y | 3", plus the series name and a sport-and-screen string.
     */
    public void setGTMClickEvents(KabaddiMatchesObject.Match matchItem){
        GTM.pushClickEvent(mContext,Res.string(R.string.gtm_event_match_listing),Res.string(R.string.gtm_sport_kabaddi),Res.string(R.string.gtm_category_match_listing),Res.string(R.string.gtm_action_match_centre_click),
                matchItem.seriesname + " | " + matchItem.teama + " VS " + matchItem.teamb + " | " + matchItem.matchnumber
                ,Res.string(R.string.gtm_screen_match_listing),matchItem.seriesname,matchItem.teama + "  "+Res.string(R.string.vs) + " " +
                        matchItem.teamb + " | " +matchItem.matchnumber,
                               Res.string(R.string.gtm_sport_kabaddi) + " | " +Res.string(R.string.gtm_screen_match_listing));
    }

    /**
     * Pushes a notify-button click with an empty label, using the same series, teams-and-number
     * and sport-and-screen values as the match-centre event.
     */
    public void setGTMClickEventNotify(KabaddiMatchesObject.Match matchItem){
        GTM.pushClickEvent(mContext,Res.string(R.string.gtm_event_notify),Res.string(R.string.gtm_sport_kabaddi),Res.string(R.string.gtm_category_match_listing),Res.string(R.string.gtm_action_notify_btn_click), "",
                Res.string(R.string.gtm_screen_match_listing),matchItem.seriesname,matchItem.teama + "  "+Res.string(R.string.vs) + " " +
                        matchItem.teamb + " | " +matchItem.matchnumber,
                Res.string(R.string.gtm_sport_kabaddi) + " | " +Res.string(R.string.gtm_screen_match_listing));
    }



}
