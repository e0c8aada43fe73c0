/*
 * Feeds a sticky-header list of football matches. Each row shows the team names, the start time or
 * score, and a status badge chosen from the match's live and complete flags, and each header shows
 * a section title. A tap on a row clears the shared match-centre data in DataModel, builds a
 * launcher bundle, shows a progress dialog and asks FootballMCHandler for the match-centre status.
 * The adapter is also the callback: OnGetMatchCentreResponse either starts FootballMCActivity with
 * that bundle or shows a toast. The pre-match settings are read from DataModel at construction and
 * again on each updateMatchList.
 */
package com.lorvolia.starsports.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvolia.starsports.handlers.FootballMCHandler;
import com.lorvolia.starsports.handlers.MCResponseCallback;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCLauncherObject;
import com.lorvolia.starsports.model.FootballMatchesObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FootballMatchesStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, MCResponseCallback {
    public static final String TAG = "FootballMatchesStickyListAdapter";

    private Context mContext;
    private ArrayList<FootballMatchesObject.MatchItem> mMatchesList;
    /**
     * Section titles are looked up with the row position passed to getHeaderView, not with the
     * header id.
     */
    private SparseArray<String> mMatchSectionHeader;
    /**
     * Holds one header id for each row position. Rows that share an id are grouped by the sticky
     * list under a single header, so this list must be as long as mMatchesList.
     */
    private ArrayList<Integer> mHeaderIndices;
    /**
     * Rebuilt on every row tap and read when the response arrives, so a response always launches
     * with the bundle of the most recently tapped match.
     */
    private Bundle mFootballMCLauncherBundle;
    private FootballMCHandler mFootballMCHandler;
    private Boolean mIsPreMatchByPassed = false;
    /**
     * This default badge text and the false bypass flag stay in use when DataModel has no matches
     * object.
     */
    private String mPreMatchStatus = "L";

    public FootballMatchesStickyListAdapter(Context context, ArrayList<FootballMatchesObject.MatchItem> matchesList, SparseArray<String> matchSectionHeader, ArrayList<Integer> headerIndices) {
        this.mContext = context;
        this.mMatchesList = matchesList;
        this.mMatchSectionHeader = matchSectionHeader;
        this.mHeaderIndices = headerIndices;
        setPreMatchConditions();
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
        return mHeaderIndices.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        // Views are recycled, and the holder travels in the view tag so that findViewById runs
        // only when a view is first inflated.
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = (LayoutInflater.class.cast(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.item_match_header, null);
            headerViewHolder.tourName = (TextViewLight) convertView.findViewById(R.id.tv_matches_header_left);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Clears the previous title before setting the new one, so a recycled header never keeps
        // text from another section.
        resetHeaderView(headerViewHolder);

        headerViewHolder.tourName.setText(mMatchSectionHeader.get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MatchViewHolder matchViewHolder;
        if (convertView == null) {
            matchViewHolder = new MatchViewHolder();
            convertView = (LayoutInflater.class.cast(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.item_match_listing, null);
            matchViewHolder.teamAName = (TextViewLight) convertView.findViewById(R.id.tv_matches_team_a_name);
            matchViewHolder.teamBName = (TextViewLight) convertView.findViewById(R.id.tv_matches_team_b_name);
            matchViewHolder.matchScore = (TextView) convertView.findViewById(R.id.tv_matches_score_or_time);
            matchViewHolder.matchStatus = (TextViewLight) convertView.findViewById(R.id.tv_matches_status);
            matchViewHolder.notifyMeIcon = (ImageView) convertView.findViewById(R.id.ic_notify_me);
            matchViewHolder.matchProgress = (TextViewLight) convertView.findViewById(R.id.tv_matches_progress);
            convertView.setTag(matchViewHolder);
        } else {
            matchViewHolder = (MatchViewHolder) convertView.getTag();
        }

        // A recycled row may carry colours, text size, badge background and visibility from a
        // match in another state. Resetting first lets setMatchData change only what differs.
        resetMatchView(matchViewHolder);

        // The listeners read mMatchesList again at click time with this index, so after
        // updateMatchList a click resolves against the new list at the same position.
        final int currentIndex = position;
        matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
        matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);

        setMatchData(matchViewHolder, mMatchesList.get(currentIndex));

        convertView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The match-centre request runs only while connected. Otherwise only the
                // no-network dialog is shown.
                if (Network.isConnected(mContext)) {
                    setOnMatchClickEvent(mMatchesList.get(currentIndex));
                } else {
                    UIUtils.showNoNetworkDialog(mContext);
                }
            }
        });
        // On Notify click event(add match to calendar)
        matchViewHolder.notifyMeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FootballMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
                String eventTitle = matchItem.teamAFullName + " vs " + matchItem.teamBFullName;
                // An existing calendar event is found by the title "TeamA vs TeamB" and the start
                // date. A non-zero id opens that event, zero adds a new one, and the analytics
                // event is pushed in both cases.
                int eventId = Utils.getCalendarEventId(mContext, eventTitle, matchItem.startDate);
                if (eventId != 0) {
                    Utils.openCalendarView(mContext, eventId, matchItem.startDate);
                } else {
                    Utils.addCalendarEvent(mContext, eventTitle, matchItem.startDate);
                }
                setGTMClickEventNotify(matchItem);
            }
        });
        return convertView;
    }

    private void resetHeaderView(HeaderViewHolder headerViewHolder) {
        headerViewHolder.tourName.setText("");
    }

    /**
     * Defaults restored on every bind: grey team names, cleared texts, the smaller score size, no
     * badge colour, a visible status and a hidden notify icon.
     */
    private void resetMatchView(MatchViewHolder matchViewHolder) {
        matchViewHolder.teamAName.setText("");
        matchViewHolder.teamBName.setText("");
        matchViewHolder.teamAName.setTextColor(Res.color(R.color.grey_70_alpha));
        matchViewHolder.teamBName.setTextColor(Res.color(R.color.grey_70_alpha));
        matchViewHolder.matchScore.setText("");
        matchViewHolder.matchProgress.setText("");
        matchViewHolder.matchScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
        matchViewHolder.matchStatus.setText("");
        UIUtils.setBackgroundDrawableColor(0, matchViewHolder.matchStatus);
        matchViewHolder.matchStatus.setVisibility(View.VISIBLE);
        matchViewHolder.notifyMeIcon.setVisibility(View.GONE);
    }

    /**
     * Branches on the pair (isLive, isComplete). For example, an upcoming match with bypass false,
     * liveUrl "NA" and a non-empty deferredLiveUrl gets the pre-match badge in red_orange. The
     * same match with no usable URL and an empty status shows the notify icon instead.
     */
    private void setMatchData(MatchViewHolder matchViewHolder, FootballMatchesObject.MatchItem matchItem) {
        if (!matchItem.isLive && !matchItem.isComplete) {  // upcoming matches
            matchViewHolder.matchScore.setText(matchItem.startTime);
            matchViewHolder.matchProgress.setVisibility(View.GONE);
            matchViewHolder.matchScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
            if (mIsPreMatchByPassed == false && (!Utils.isEmptyOrNA(matchItem.liveUrl) || !Utils.isEmptyOrNA(matchItem.deferredLiveUrl))) {
                matchViewHolder.matchStatus.setText(mPreMatchStatus);
                UIUtils.setBackgroundDrawableColor(Res.color(R.color.red_orange), matchViewHolder.matchStatus);
            } else {
                if (!Utils.isEmptyOrNA(matchItem.matchStatus)) {
                    matchViewHolder.matchStatus.setText(matchItem.matchStatus);
                } else {
                    matchViewHolder.notifyMeIcon.setVisibility(View.VISIBLE);
                    // A hidden status badge is made visible again by resetMatchView on the next
                    // bind of this view.
                    matchViewHolder.matchStatus.setVisibility(View.GONE);
                }
            }
        } else if (matchItem.isLive && !matchItem.isComplete) { // live matches
            matchViewHolder.matchScore.setText(matchItem.matchScore);
            matchViewHolder.matchScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_24_t_30_px));
            matchViewHolder.matchStatus.setText(matchItem.matchStatus);
            UIUtils.setBackgroundDrawableColor(Res.color(R.color.red_orange), matchViewHolder.matchStatus);
            matchViewHolder.matchProgress.setVisibility(View.VISIBLE);
            matchViewHolder.matchProgress.setText(matchItem.matchProgress);
        } else if (!matchItem.isLive && matchItem.isComplete) { // concluded matches
            matchViewHolder.matchScore.setText(matchItem.matchScore);
            matchViewHolder.matchScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_24_t_30_px));
            // An empty progress string hides the progress line for a finished match. Any other
            // value is shown.
            if (matchItem.matchProgress.equalsIgnoreCase("")) {
                matchViewHolder.matchProgress.setVisibility(View.GONE);
            } else {
                matchViewHolder.matchProgress.setVisibility(View.VISIBLE);
                matchViewHolder.matchProgress.setText(matchItem.matchProgress);
            }
            // A finished match with a stream URL still gets the pre-match badge unless bypass is
            // on. Otherwise it shows its own status on a grey badge.
            if (mIsPreMatchByPassed == false && (!Utils.isEmptyOrNA(matchItem.liveUrl) || !Utils.isEmptyOrNA(matchItem.deferredLiveUrl))) {
                matchViewHolder.matchStatus.setText(mPreMatchStatus);
                UIUtils.setBackgroundDrawableColor(Res.color(R.color.red_orange), matchViewHolder.matchStatus);
            } else {
                matchViewHolder.matchStatus.setText(matchItem.matchStatus);
                UIUtils.setBackgroundDrawableColor(Res.color(R.color.shuttle_gray), matchViewHolder.matchStatus);
            }
            // The winner id is compared with both team ids ignoring case. If it matches neither,
            // as in a draw, both names stay the grey colour set by reset.
            if (matchItem.matchWinnerTeamId.equalsIgnoreCase(matchItem.teamAId)) {
                matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            } else if (matchItem.matchWinnerTeamId.equalsIgnoreCase(matchItem.teamBId)) {
                matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            }
        } else { // if both live and complete are true
            matchViewHolder.matchScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
            UIUtils.setBackgroundDrawableColor(Res.color(R.color.shuttle_gray), matchViewHolder.matchStatus);
        }
    }


    /**
     * Mirrors the branches of setMatchData to choose the status type sent with the match-centre
     * request. An upcoming or finished match with a stream URL and no bypass counts as live. When
     * both flags are true, the result stays an empty string.
     */
    private String getMatchStatus(FootballMatchesObject.MatchItem matchItem) {
        String matchStatus = "";
        if (!matchItem.isLive && !matchItem.isComplete) { // upcoming matches
            if (mIsPreMatchByPassed == false && (!Utils.isEmptyOrNA(matchItem.liveUrl) || !Utils.isEmptyOrNA(matchItem.deferredLiveUrl))) {
                matchStatus = Constant.TYPE_LIVE_MATCH;
            } else {
                matchStatus = Constant.TYPE_UPCOMING_MATCH;
            }
        } else if (matchItem.isLive && !matchItem.isComplete) { // live matches
            matchStatus = Constant.TYPE_LIVE_MATCH;
        } else if (!matchItem.isLive && matchItem.isComplete) {  // concluded matches
            if (mIsPreMatchByPassed == false && (!Utils.isEmptyOrNA(matchItem.liveUrl) || !Utils.isEmptyOrNA(matchItem.deferredLiveUrl))) {
                matchStatus = Constant.TYPE_LIVE_MATCH;
            } else {
                matchStatus = Constant.TYPE_CONCLUDED_MATCH;
            }
        }
        return matchStatus;
    }

    private void setOnMatchClickEvent(FootballMatchesObject.MatchItem matchItem) {
        // Clears the previous match's match-centre data in DataModel before the bundle is built
        // and the new request starts.
        DataModel.getInstance().cleanFootballMatchMCData();
        setFootballMCLauncherBundle(matchItem);

        // The cast requires mContext to be an Activity, or the tap throws before any request is
        // made.
        UIUtils.showProgressDialog((Activity) mContext);
        // A new handler is created on each tap and replaces the reference to the previous one. Its
        // result comes back through OnGetMatchCentreResponse on this adapter.
        mFootballMCHandler = new FootballMCHandler(this, "Football");
        mFootballMCHandler.requestForMatchCentreStatus(matchItem.tourId, matchItem.matchId, getMatchStatus(matchItem), matchItem.mcFeedURL, matchItem.isVideosAvailable);
        setGTMClickEvents(matchItem);
    }

    /**
     * Uses the short team names for the match-centre launch and always sets showAd to true. The
     * object is carried as a Serializable under FOOTBALL_MC_LAUNCHER_OBJ.
     */
    private void setFootballMCLauncherBundle(FootballMatchesObject.MatchItem matchItem) {
        FootballMCLauncherObject footballMCLauncherObject = new FootballMCLauncherObject();
        footballMCLauncherObject.teamAName = matchItem.teamAShortName;
        footballMCLauncherObject.teamBName = matchItem.teamBShortName;
        footballMCLauncherObject.leagueId = matchItem.tourId;
        footballMCLauncherObject.seriesInstanceId = matchItem.tourInstanceId;
        footballMCLauncherObject.matchId = matchItem.matchId;
        footballMCLauncherObject.teamAId = matchItem.teamAId;
        footballMCLauncherObject.teamBId = matchItem.teamBId;
        footballMCLauncherObject.leagueCode = matchItem.leagueCode;
        footballMCLauncherObject.streamType = matchItem.streamType;
        footballMCLauncherObject.showAd = true;

        mFootballMCLauncherBundle = new Bundle();
        mFootballMCLauncherBundle.putSerializable(Constant.FOOTBALL_MC_LAUNCHER_OBJ, footballMCLauncherObject);
    }

    /**
     * Overwrites the settings only when DataModel has a matches object. Otherwise the earlier
     * values stay, whether they are the defaults or values from a previous call.
     */
    private void setPreMatchConditions() {
        FootballMatchesObject matchesObject = getFootballMatchesObject();
        if (matchesObject != null) {
            mIsPreMatchByPassed = matchesObject.FixturesAndResults.data.matches.bypassPreMatch;
            mPreMatchStatus = matchesObject.FixturesAndResults.data.matches.preMatchStatus;
        }
    }

    /**
     * All three lists are replaced together and the pre-match settings re-read before
     * notifyDataSetChanged, so the redraw sees consistent positions and the current bypass rule.
     */
    public void updateMatchList(ArrayList<FootballMatchesObject.MatchItem> matchesList, SparseArray<String> matchSectionHeader, ArrayList<Integer> headerIndices) {
        this.mMatchesList = matchesList;
        this.mMatchSectionHeader = matchSectionHeader;
        this.mHeaderIndices = headerIndices;
        setPreMatchConditions();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextViewLight tourName;
    }

    class MatchViewHolder {
        TextView teamAName;
        TextView teamBName;
        TextView matchScore;
        TextView matchStatus;
        TextView matchProgress;
        ImageView notifyMeIcon;
    }

    private FootballMatchesObject getFootballMatchesObject() {
        return DataModel.getInstance().getFootballMatchesObject();
    }

    @Override
    public void OnGetMatchCentreResponse(Boolean isMatchCentreEnabled, Boolean isVideoTabEnabled, String sportName) {
        // The progress dialog is dismissed on both outcomes, before the activity starts or the
        // toast appears.
        UIUtils.dismissProgressDialog();
        if (isMatchCentreEnabled) {
            Intent intent = new Intent(mContext, FootballMCActivity.class);
            intent.putExtra(Constant.IS_VIDEO_TAB_ENABLED, isVideoTabEnabled);
            // The IS_VIDEO_TAB_ENABLED flag from the handler goes alongside the launcher object
            // from the last tap.
            intent.putExtras(mFootballMCLauncherBundle);
            mContext.startActivity(intent);
        } else {
            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.mc_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * Pushes the match-centre click event. Its label is the league name followed by the two team
     * names joined by the localized "vs", and the screen path is the sport and the listing screen.
     */
    public void setGTMClickEvents(FootballMatchesObject.MatchItem matchItem){
        GTM.pushClickEvent(mContext,
                Res.string(R.string.gtm_event_match_centre),
                Res.string(R.string.gtm_sport_football),
                Res.string(R.string.gtm_category_match_centre),
                Res.string(R.string.gtm_action_cricket_match_centre_click),
                matchItem.leagueName + " | " + matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName,
                Res.string(R.string.gtm_screen_match_listing),
                matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName,
                matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName,
                Res.string(R.string.gtm_sport_football) + " | " + Res.string(R.string.gtm_screen_match_listing)

        );

    }
    /**
     * Pushes the notify-icon click event. It differs from setGTMClickEvents only in the event,
     * category and action strings and in passing the league name where that method repeats the
     * team pairing.
     */
    public void setGTMClickEventNotify(FootballMatchesObject.MatchItem matchItem ){
        GTM.pushClickEvent(mContext,
                Res.string(R.string.gtm_event_notify),
                Res.string(R.string.gtm_sport_football),
                Res.string(R.string.gtm_category_match_listing),
                Res.string(R.string.gtm_action_notify_btn_click),
                matchItem.leagueName + " | " + matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName,
                Res.string(R.string.gtm_screen_match_listing),
                matchItem.leagueName,
                matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName,
                Res.string(R.string.gtm_sport_football) + " | "+ Res.string(R.string.gtm_screen_match_listing)
        );
    }
}
