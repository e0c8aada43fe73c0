/*
 * Binds a list of cricket match items to the rows of a sticky-header list and gives every row its
 * own header with the match's formatted date and header text. Each row is reset to a neutral look,
 * then filled by one of three status branches (upcoming, live, concluded), which set visibility,
 * colours and fonts and put the team that batted first on top. Tapping a row with a network
 * connection clears cached match-centre data, logs an analytics event and either opens the
 * match-centre screen or shows a toast. Tapping the notify icon opens or creates a calendar event.
 * updateMatchList swaps the backing list and redraws.
 */
package com.lorvolia.starsports.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.CricketMatchesObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.LiveCardDataMapper;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves both the plain list contract and the sticky-header contract from the same list, so header
 * position n and row position n always describe the same match.
 */
public class CricketMatchesStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public static final String TAG = CricketMatchesStickyListAdapter.class.getSimpleName();
    /**
     * Held by reference. Bind code and click listeners both read it by position, so listeners see
     * whatever list is current when the tap happens, not when the row was bound.
     */
    private ArrayList<CricketMatchesObject.MatchItem> mMatchesList;
    private Context mContext;

    public CricketMatchesStickyListAdapter(Context context, ArrayList<CricketMatchesObject.MatchItem> matchesList) {
        this.mContext = context;
        this.mMatchesList = matchesList;
    }

    @Override
    public int getCount() {
        return mMatchesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMatchesList.get(position);
    }

    /**
     * The position doubles as the row ID, so IDs are not stable across a call to updateMatchList.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own header ID, so headers are never merged. Two matches on the same
     * date still show two separate headers.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled header view when there is one; the holder kept in its tag avoids
        // repeated findViewById lookups.
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.item_match_header, null);
            headerViewHolder.matchDate = (TextViewLight) convertView.findViewById(R.id.tv_matches_header_left);
            headerViewHolder.matchNumber = (TextViewLight) convertView.findViewById(R.id.tv_matches_header_right);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // A recycled header still holds the previous match's text, so it is cleared before the new
        // values are set.
        resetHeaderView(headerViewHolder);
        // Reparses the date-only start date into the day-date-month display pattern defined in
        // Constant.
        String strDate = Utils.convertDateFormat(mMatchesList.get(position).startDate, Constant.DATE_WITHOUT_TIME_FORMAT, Constant.DAY_DATE_MONTH_FORMAT);
        headerViewHolder.matchDate.setText(strDate);
        headerViewHolder.matchNumber.setText(mMatchesList.get(position).matchHeader);
        return convertView;
    }

    @Override
    public View getView(final int currentIndex, View convertView, ViewGroup parentView) {
        // Same holder pattern as the header: views are inflated and looked up once, then reused
        // through the tag.
        MatchViewHolder matchViewHolder;
        if (convertView == null) {
            matchViewHolder = new MatchViewHolder();
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.item_cricket_match, null);
            matchViewHolder.teamAName = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_team_a_name);
            matchViewHolder.teamBName = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_team_b_name);
            matchViewHolder.teamAScore = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_team_a_score);
            matchViewHolder.teamBScore = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_team_b_score);
            matchViewHolder.teamABattingIcon = (ImageView) convertView.findViewById(R.id.ic_batting_team_a);
            matchViewHolder.teamBBattingIcon = (ImageView) convertView.findViewById(R.id.ic_batting_team_b);
            matchViewHolder.notifyMeIcon = (ImageView) convertView.findViewById(R.id.ic_cricket_notify_me);
            matchViewHolder.matchStatus = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_match_status);
            matchViewHolder.rlMatchResult = (RelativeLayout) convertView.findViewById(R.id.rl_cricket_matches_match_result);
            matchViewHolder.matchResult = (TextViewLight) convertView.findViewById(R.id.tv_cricket_matches_match_result);
            matchViewHolder.rlMatchStatus = (LinearLayout) convertView.findViewById(R.id.rl_cricket_matches_match_status);
            convertView.setTag(matchViewHolder);
        } else {
            matchViewHolder = (MatchViewHolder) convertView.getTag();
        }
        // The reset must run before setMatchData. Each status branch only touches some fields, for
        // example only the live branch shows a batting icon, so anything it leaves alone must
        // already be at its default.
        resetMatchView(matchViewHolder);
        setMatchData(matchViewHolder, currentIndex);
        // A new listener is attached on every bind and captures this position. The item is fetched
        // again at tap time.
        convertView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the row tap checks connectivity. The notify icon below works offline
                // because it only talks to the calendar.
                if (Network.isConnected(mContext)) {
                    setOnMatchClickEvent(mMatchesList.get(currentIndex));
                } else {
                    UIUtils.showNoNetworkDialog(mContext);
                }
            }
        });

        matchViewHolder.notifyMeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CricketMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
                String notifyText = matchItem.teamAFullName + " vs " + matchItem.teamBFullName;
                // Looks up an existing calendar event by the title "A vs B" plus the start date;
                // with teams "North" and "South" the title is "North vs South". A non-zero ID
                // means a matching event exists and is opened; zero means none was found, so one
                // is added.
                int reminderEventId = Utils.getCalendarEventId(mContext, notifyText, matchItem.startDate);
                if (reminderEventId != 0) {
                    Utils.openCalendarView(mContext, reminderEventId, matchItem.startDate);
                } else {
                    Utils.addCalendarEvent(mContext, notifyText, matchItem.startDate);
                }
                // The notify analytics event is sent whether an event was opened or added.
                setGTMClickEventNotify(matchItem);
            }
        });
        return convertView;
    }

    private void resetHeaderView(HeaderViewHolder headerViewHolder) {
        headerViewHolder.matchDate.setText("");
        headerViewHolder.matchNumber.setText("");
    }

    /**
     * Restores the neutral look: blank texts, hidden batting and notify icons, grey light-font
     * names and a visible status badge. The visibility of the containers and score views is left
     * to each status branch, which sets it explicitly.
     */
    private void resetMatchView(MatchViewHolder matchViewHolder) {
        matchViewHolder.teamAName.setText("");
        matchViewHolder.teamBName.setText("");
        matchViewHolder.teamAScore.setText("");
        matchViewHolder.teamBScore.setText("");
        matchViewHolder.teamABattingIcon.setVisibility(View.INVISIBLE);
        matchViewHolder.teamBBattingIcon.setVisibility(View.INVISIBLE);
        matchViewHolder.notifyMeIcon.setVisibility(View.GONE);
        matchViewHolder.matchResult.setText("");
        // An ARGB value of 0 is fully transparent, so the badge loses any red-orange left over
        // from a live match.
        UIUtils.setBackgroundDrawableColor(0, matchViewHolder.matchStatus);
        // Colour 0 makes the result text transparent; every branch that shows the result area sets
        // a real colour afterwards.
        matchViewHolder.matchResult.setTextColor(0);
        matchViewHolder.matchStatus.setVisibility(View.VISIBLE);
        matchViewHolder.teamAName.setTextColor(Res.color(R.color.grey_70_alpha));
        matchViewHolder.teamBName.setTextColor(Res.color(R.color.grey_70_alpha));
        // The concluded branch switches the winner's name to the regular font, so both names go
        // back to light here.
        matchViewHolder.teamAName.setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
        matchViewHolder.teamBName.setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
    }

    /**
     * Compares the status case-insensitively against the three type constants. The item's
     * matchStatus must be non-null, because equalsIgnoreCase is called on it.
     */
    private void setMatchData(MatchViewHolder matchViewHolder, int currentIndex) {
        CricketMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
        if (matchItem.matchStatus.equalsIgnoreCase(Constant.TYPE_CRICKET_UPCOMING_MATCH)) {
            setUpcomingMatch(matchViewHolder, currentIndex);
        }
        if (matchItem.matchStatus.equalsIgnoreCase(Constant.TYPE_CRICKET_LIVE_MATCH)) {
            setLiveMatch(matchViewHolder, currentIndex);
        }
        if (matchItem.matchStatus.equalsIgnoreCase(Constant.TYPE_CRICKET_CONCLUDED_MATCH)) {
            setConcludedMatch(matchViewHolder, currentIndex);
        }
    }

    /**
     * Upcoming matches hide scores and the status badge. The result area shows the start time in
     * the larger text size, and only this branch shows the notify icon.
     */
    private void setUpcomingMatch(MatchViewHolder matchViewHolder, int currentIndex) {
        CricketMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
        matchViewHolder.rlMatchStatus.setVisibility(View.VISIBLE);
        matchViewHolder.rlMatchResult.setVisibility(View.VISIBLE);
        matchViewHolder.notifyMeIcon.setVisibility(View.VISIBLE);
        matchViewHolder.teamAScore.setVisibility(View.GONE);
        matchViewHolder.teamBScore.setVisibility(View.GONE);
        matchViewHolder.matchStatus.setVisibility(View.GONE);
        // The dimension resource value is applied in dip units, not as a raw pixel count.
        matchViewHolder.matchResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
        matchViewHolder.matchResult.setText(matchItem.startTime);
        matchViewHolder.matchResult.setTextColor(mContext.getResources().getColor(R.color.mirage));
        matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
        matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);
        matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
        matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
    }

    /**
     * When push updates are enabled, a live row can be drawn from push data instead of the list
     * entry.
     */
    private void setLiveMatch(MatchViewHolder matchViewHolder, int currentIndex) {
        CricketMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
        if (Utils.isPushSDKEnabled()) {
            // If a push scorecard is cached for this match ID, the local item is replaced by a
            // mapped copy that carries the push data. Otherwise a PushSDKHandler is created and
            // registered in DataModel under the same ID.
            if (DataModel.getInstance().getPushScoreCardObject(matchItem.matchId) != null) {
                LiveCardDataMapper liveCardDataMapper = new LiveCardDataMapper();
                // From here on, status, score, flags and team IDs come from the mapped item. The
                // displayed team names are still read from the list entry.
                matchItem = liveCardDataMapper.getMatchWithPushSdkData(mMatchesList.get(currentIndex));
            } else {
                PushSDKHandler pushSDKHandler = new PushSDKHandler(matchItem.matchId, mContext);
                DataModel.getInstance().setPushSDKHandlerInstace(matchItem.matchId, pushSDKHandler);
            }
        }
        matchViewHolder.rlMatchStatus.setVisibility(View.VISIBLE);
        // Live matches get a red-orange badge whose text is the status string itself.
        UIUtils.setBackgroundDrawableColor(Res.color(R.color.red_orange), matchViewHolder.matchStatus);
        matchViewHolder.matchStatus.setText(matchItem.matchStatus);
        // With showScore the score lines replace the result area. Otherwise an interrupted match
        // shows its result text small and grey, and any other live match shows its start time
        // large and dark.
        if (matchItem.showScore) {
            matchViewHolder.rlMatchResult.setVisibility(View.GONE);
            matchViewHolder.teamAScore.setVisibility(View.VISIBLE);
            matchViewHolder.teamBScore.setVisibility(View.VISIBLE);
            setMatchScore(matchItem, matchViewHolder);
        } else {
            if (matchItem.isInterrupted) {
                matchViewHolder.rlMatchResult.setVisibility(View.VISIBLE);
                matchViewHolder.teamAScore.setVisibility(View.GONE);
                matchViewHolder.teamBScore.setVisibility(View.GONE);
                matchViewHolder.matchResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_16_t_18_px));
                matchViewHolder.matchResult.setText(matchItem.matchResult);
                matchViewHolder.matchResult.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
            } else {
                matchViewHolder.rlMatchResult.setVisibility(View.VISIBLE);
                matchViewHolder.teamAScore.setVisibility(View.GONE);
                matchViewHolder.teamBScore.setVisibility(View.GONE);
                matchViewHolder.matchResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_18_t_26_px));
                matchViewHolder.matchResult.setText(matchItem.startTime);
                matchViewHolder.matchResult.setTextColor(mContext.getResources().getColor(R.color.mirage));
            }


        }
        // The team that batted first goes in the top slot. For example, if fisrtBattingTeamId
        // equals teamBId, team B's name goes into the teamAName view. An ID matching neither team
        // keeps the A-then-B order.
        if (matchItem.teamAId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);
        } else if (matchItem.teamBId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamBFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamAFullName);
        } else {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);
        }
        // Because the slots may be swapped, the batting team is found by comparing the displayed
        // name with the name resolved from battingTeamId. The matching slot turns blue and shows
        // its batting icon. An unmatched ID resolves to an empty string, which only matches an
        // empty displayed name.
        if (matchViewHolder.teamAName.getText().toString().equalsIgnoreCase(getTeamName(matchItem, matchItem.battingTeamId))) {
            matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.mirage));
            matchViewHolder.teamABattingIcon.setVisibility(View.VISIBLE);
        } else if (matchViewHolder.teamBName.getText().toString().equalsIgnoreCase(getTeamName(matchItem, matchItem.battingTeamId))) {
            matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.mirage));
            matchViewHolder.teamBBattingIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Concluded matches hide scores and the status badge and show the result text small and grey,
     * with the badge colour cleared again.
     */
    private void setConcludedMatch(MatchViewHolder matchViewHolder, int currentIndex) {
        CricketMatchesObject.MatchItem matchItem = mMatchesList.get(currentIndex);
        matchViewHolder.matchResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Res.dimen(R.dimen.p_16_t_18_px));
        matchViewHolder.rlMatchResult.setVisibility(View.VISIBLE);
        matchViewHolder.rlMatchStatus.setVisibility(View.GONE);
        matchViewHolder.teamAScore.setVisibility(View.GONE);
        matchViewHolder.teamBScore.setVisibility(View.GONE);
        UIUtils.setBackgroundDrawableColor(0, matchViewHolder.matchStatus);
        matchViewHolder.matchResult.setText(matchItem.matchResult);
        matchViewHolder.matchResult.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));

        // Same first-batting ordering as the live branch, so names stay in the same slots as the
        // match moves from live to concluded.
        if (matchItem.teamAId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);
        } else if (matchItem.teamBId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamBFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamAFullName);
        } else {
            matchViewHolder.teamAName.setText(mMatchesList.get(currentIndex).teamAFullName);
            matchViewHolder.teamBName.setText(mMatchesList.get(currentIndex).teamBFullName);
        }
        // The winner is found by name for the same reason as the batting team. The winning side
        // gets blue text and the regular typeface, and the other side stays grey.
        if (matchViewHolder.teamAName.getText().toString().equalsIgnoreCase(getTeamName(matchItem, matchItem.winningTeamId))) {
            matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            matchViewHolder.teamAName.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
            matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
        } else if (matchViewHolder.teamBName.getText().toString().equalsIgnoreCase(getTeamName(matchItem, matchItem.winningTeamId))) {
            matchViewHolder.teamBName.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
            matchViewHolder.teamBName.setTextColor(mContext.getResources().getColor(R.color.tory_blue));
            matchViewHolder.teamAName.setTextColor(mContext.getResources().getColor(R.color.grey_70_alpha));
        }
    }

    /**
     * Builds one display string per team. A team with an empty score list keeps null, and a
     * TextView shows null as empty text.
     */
    private void setMatchScore(CricketMatchesObject.MatchItem matchItem, MatchViewHolder matchViewHolder) {
        String teamAScore = null;
        String teamBScore = null;

        // Test matches join up to the first two innings with the separator constant. For example,
        // ["250/10", "180/4"] gives "250/10", then the separator, then "180/4"; any further
        // entries are ignored.
        if (matchItem.isTestMatch) {
            if (matchItem.teamAScore.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(matchItem.teamAScore.get(0));
                if (matchItem.teamAScore.size() > 1) {
                    stringBuilder.append(Constant.CRICKET_MATCH_SCORE_SEPARATOR).append(matchItem.teamAScore.get(1));
                }
                teamAScore = stringBuilder.toString();
            }

            if (matchItem.teamBScore.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(matchItem.teamBScore.get(0));
                if (matchItem.teamBScore.size() > 1) {
                    stringBuilder.append(Constant.CRICKET_MATCH_SCORE_SEPARATOR).append(matchItem.teamBScore.get(1));
                }
                teamBScore = stringBuilder.toString();
            }
        } else {
            // Other formats show the first score with the first overs value in brackets. For
            // example, "180/4" and "18.2" give "180/4 (18.2)". With no overs entry, only the score
            // is shown.
            if (matchItem.teamAScore.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(matchItem.teamAScore.get(0));
                if (matchItem.teamAOver.size() > 0) {
                    stringBuilder.append(" (").append(matchItem.teamAOver.get(0)).append(")");
                }
                teamAScore = stringBuilder.toString();
            }

            if (matchItem.teamBScore.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(matchItem.teamBScore.get(0));
                if (matchItem.teamBOver.size() > 0) {
                    stringBuilder.append(" (").append(matchItem.teamBOver.get(0)).append(")");
                }
                teamBScore = stringBuilder.toString();
            }
        }

        // Scores use the same swap rule as the names, so each score stays beside its own team.
        if (matchItem.teamAId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAScore.setText(teamAScore);
            matchViewHolder.teamBScore.setText(teamBScore);
        } else if (matchItem.teamBId.equalsIgnoreCase(matchItem.fisrtBattingTeamId)) {
            matchViewHolder.teamAScore.setText(teamBScore);
            matchViewHolder.teamBScore.setText(teamAScore);
        } else {
            matchViewHolder.teamAScore.setText(teamAScore);
            matchViewHolder.teamBScore.setText(teamBScore);
        }
    }

    /**
     * Resolves a team ID to a full name, case-insensitively and checking team A first. It returns
     * an empty string when neither ID matches. teamAId and teamBId must be non-null.
     */
    private String getTeamName(CricketMatchesObject.MatchItem matchItem, String matchTeamId) {
        if (matchItem.teamAId.equalsIgnoreCase(matchTeamId)) {
            return matchItem.teamAFullName;
        } else if (matchItem.teamBId.equalsIgnoreCase(matchTeamId)) {
            return matchItem.teamBFullName;
        }
        return "";
    }

    /**
     * Cached match-centre data is cleared and the analytics event is sent before the availability
     * check, so both happen even when only the toast is shown.
     */
    private void setOnMatchClickEvent(CricketMatchesObject.MatchItem matchItem) {
        DataModel.getInstance().cleanCricketMatchMCData();
        setGTMClickEvents(matchItem);
        if (matchItem.isMCAvailable) {
            Intent intent = new Intent(mContext, CricketMCActivity.class);
            intent.putExtras(getCricketMCLauncherBundle(matchItem));
            mContext.startActivity(intent);
        } else {
            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.mc_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Packs the series, tour, match and stream identifiers into a serializable launcher object
     * stored in the bundle under CRICKET_MC_LAUNCHER_OBJ. The highlighted tab is derived from the
     * tour ID, and ads are always requested.
     */
    private Bundle getCricketMCLauncherBundle(CricketMatchesObject.MatchItem matchItem) {
        CricketMCLauncherObject cricketMCLauncherObject = new CricketMCLauncherObject();
        cricketMCLauncherObject.seriesId = matchItem.seriesId;
        cricketMCLauncherObject.seriesInstanceId = matchItem.seriesInstanceId;
        cricketMCLauncherObject.tourId = matchItem.tourId;
        cricketMCLauncherObject.matchId = matchItem.matchId;
        cricketMCLauncherObject.streamType = matchItem.streamType;
        cricketMCLauncherObject.highlightedTab = Utils.getHighlightedTab(matchItem.tourId);
        cricketMCLauncherObject.showAd = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.CRICKET_MC_LAUNCHER_OBJ, cricketMCLauncherObject);
        return bundle;
    }


    /**
     * Replaces the list reference, not its contents, then asks the list to rebind. Listeners
     * attached earlier read the new list by their captured index.
     */
    public void updateMatchList(ArrayList<CricketMatchesObject.MatchItem> updatedMatchList) {
        mMatchesList = updatedMatchList;
        notifyDataSetChanged();
    }

    /**
     * Inserts an alert reminder 15 minutes before the given calendar event through the platform
     * calendar provider. This requires calendar write permission, and the lint warning for it is
     * suppressed.
     */
    @SuppressWarnings({"MissingPermission"})
    private void addReminder(int eventID) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, 15);
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * Holds the two header text views so a recycled header can be refilled without lookups.
     */
    class HeaderViewHolder {
        TextViewLight matchDate;
        TextViewLight matchNumber;
    }

    /**
     * Holds every view a match row updates. It is created once per inflated row and stored in the
     * row's tag.
     */
    class MatchViewHolder {
        TextViewLight teamAName;
        TextViewLight teamBName;
        TextViewLight teamBScore;
        TextViewLight teamAScore;
        ImageView teamABattingIcon;
        ImageView teamBBattingIcon;
        ImageView notifyMeIcon;
        TextViewLight matchResult;
        TextViewLight matchStatus;
        RelativeLayout rlMatchResult;
        LinearLayout rlMatchStatus;
    }

    /**
     * Sends the match-centre click event. Its label has the form "tour | A VS B | header", and a
     * second label is built from the two names joined by the vs string resource plus the header.
     */
    public void setGTMClickEvents(CricketMatchesObject.MatchItem matchItem) {
        GTM.pushClickEvent(mContext,
                Res.string(R.string.gtm_event_match_listing),
                Res.string(R.string.gtm_sport_cricket),
                Res.string(R.string.gtm_category_match_listing),
                Res.string(R.string.gtm_action_match_centre_click),
                getTourName(matchItem.tourId) + " | " + matchItem.teamAFullName + " VS " + matchItem.teamBFullName + " | " + matchItem.matchHeader,
                Res.string(R.string.gtm_screen_match_listing),
                getTourName(matchItem.tourId),
                matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName + " | " + matchItem.matchHeader,
                Res.string(R.string.gtm_sport_cricket) + " | " + Res.string(R.string.gtm_screen_match_listing));
    }

    /**
     * Sends the notify-button event with the same screen, tour and match labels as the click
     * event, but with an empty string in the label position.
     */
    public void setGTMClickEventNotify(CricketMatchesObject.MatchItem matchItem) {
        GTM.pushClickEvent(mContext,
                Res.string(R.string.gtm_event_notify),
                Res.string(R.string.gtm_sport_cricket),
                Res.string(R.string.gtm_category_match_listing),
                Res.string(R.string.gtm_action_notify_btn_click),
                "",
                Res.string(R.string.gtm_screen_match_listing),
                getTourName(matchItem.tourId),
                matchItem.teamAFullName + "  " + Res.string(R.string.vs) + " " + matchItem.teamBFullName + " | " + matchItem.matchHeader,
                Res.string(R.string.gtm_sport_cricket) + " | " + Res.string(R.string.gtm_screen_match_listing));
    }

    /**
     * Scans the cached tours in order and returns the display name of the first whose ID matches
     * case-insensitively. It returns an empty string if none matches or if reading the cached data
     * throws, for example on a null link in the chain.
     */
    private String getTourName(String tourId) {
        String tourName = "";
        try {
            CricketMatchesObject.Data data = DataModel.getInstance().getCricketMatchesObject().fixturesAndResults.data;
            for (int index = 0; index < data.tours.length; index++) {
                if (data.tours[index].tourId.equalsIgnoreCase(tourId)) {
                    tourName = data.tours[index].displayName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tourName;
    }
}
