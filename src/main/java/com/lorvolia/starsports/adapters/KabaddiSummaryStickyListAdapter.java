/*
 * Shows kabaddi match commentary as a sticky-header list in which every row falls under one empty
 * header. Each row shows the minute from the event clock, an event icon, a title and a body text.
 * For each row, the event's event_id is looked up in the play-event icon list from the global
 * config, and the string id of the matching entry decides which event fields make up the title and
 * text. Team and player names come from the match object held by the DataModel singleton at the
 * moment the row is bound. updateMatchCommentary swaps in a new event list and asks the list to
 * redraw.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.ConfigObject.PlayEventIconInfo;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMCObject;
import com.lorvolia.starsports.model.KabaddiMCObject.Event;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class KabaddiSummaryStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context mContext;
    private ArrayList<Event> mCommentaryList;
    /**
     * Built once and reused for every icon load: the image is scaled to exactly fill the view,
     * decoded as RGB_565 (no alpha) and cached on disk.
     */
    private DisplayImageOptions mDisplayImageOptions;

    public KabaddiSummaryStickyListAdapter(Context context, ArrayList<Event> commentaryList) {
        mContext = context;
        mCommentaryList = commentaryList;
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    @Override

    public int getCount() {
        return mCommentaryList.size();
    }


    public Object getItem(int position) {
        return mCommentaryList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns header id 0, so the sticky list treats the whole commentary as a
        // single section.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The one header is a bare empty View, so the section shows no header content.
        View headerView = new View(mContext);
        return headerView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentaryViewHolder holder;

        // A new row is inflated only when there is nothing to recycle; its child views are found
        // once and kept in the tag for later reuse.
        if (convertView == null) {
            holder = new CommentaryViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_mc_commentary, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_circle);
            holder.playEventIcon = (ImageView) convertView.findViewById(R.id.img_commentary_play_event);
            holder.commentaryTitle = (TextView) convertView.findViewById(R.id.tv_commentary_title);
            holder.commentary = (TextView) convertView.findViewById(R.id.tv_commentary_text);
            convertView.setTag(holder);
        }
        else{
            holder = (CommentaryViewHolder)convertView.getTag();
        }

        // The row is reset before binding because event ids with no branch below set no text, and
        // a recycled row would otherwise keep the previous event's icon and text.
        resetCommentaryView(holder);
        // Only the part before the first colon is kept, followed by an apostrophe: a clock of
        // "12:45" shows as "12'".
        holder.time.setText(mCommentaryList.get(position).clock.split("\\:")[0] + "'");
        setCommentaryDescription(holder.playEventIcon, holder.commentaryTitle, holder.commentary, mCommentaryList.get(position));

        return convertView;
    }

    static class CommentaryViewHolder {
        TextView time;
        ImageView playEventIcon;
        TextView commentaryTitle;
        TextView commentary;
    }

    private void setCommentaryDescription(ImageView playEventIcon, TextView commentaryTitle, TextView commentary, Event event){

        // Null when the event id has no config entry; the row then keeps its reset state, with the
        // icon hidden and the title and text empty.
        ConfigObject.PlayEventIconInfo eventInfo = getEventInfo(event.event_id);

        if (eventInfo != null && event != null) {

            playEventIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(eventInfo.icon, playEventIcon, mDisplayImageOptions);

            // The config entry's id picks the layout: ids 1 and 2 both title the row with the
            // raiding team, but 1 reports the raiding team's raid_points and 2 the defending
            // team's defending_points; any id without a branch shows the icon with a blank title
            // and text.
            if (eventInfo.id.equalsIgnoreCase("1")) {
                commentaryTitle.setText(eventInfo.name + " : " + getTeamName(event.raiding_team_id));
                commentary.setText(getPlayerName(event.raider_id) + " : " + eventInfo.detailText + "\n" + getTeamName(event.raiding_team_id) + " : " + getSingularPluralText(event.raid_points));
            } else if (eventInfo.id.equalsIgnoreCase("2")) {
                commentaryTitle.setText(eventInfo.name + " : " + getTeamName(event.raiding_team_id));
                commentary.setText(getPlayerName(event.raider_id) + " : " + eventInfo.detailText + "\n" + getTeamName(event.defending_team_id) + " : " + getSingularPluralText(event.defending_points));
            } else if (eventInfo.id.equalsIgnoreCase("3")) {
                commentaryTitle.setText(eventInfo.name + " : " + getTeamName(event.raiding_team_id));
                commentary.setText(getPlayerName(event.raider_id) + " : " + eventInfo.detailText);
            } else if (eventInfo.id.equalsIgnoreCase("5")) {
                // Event 5 names team_id rather than the raiding team and shows the event's own
                // text.
                commentaryTitle.setText(eventInfo.name + " : " + getTeamName(event.team_id));
                commentary.setText(event.event_text);
            } else if (eventInfo.id.equalsIgnoreCase("6")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText(getTeamName(event.team_id) + " : " + event.reason);
            } else if (eventInfo.id.equalsIgnoreCase("7")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText(getTeamName(event.team_id) + " : " + getSingularPluralText(event.points));
            } else if (eventInfo.id.equalsIgnoreCase("8")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText("");
            } else if (eventInfo.id.equalsIgnoreCase("9")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText(event.event_text);
            } else if (eventInfo.id.equalsIgnoreCase("10")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText(event.event_text);
            } else if (eventInfo.id.equalsIgnoreCase("11")) {
                commentaryTitle.setText(eventInfo.name);
                commentary.setText(event.event_text);
            }

        }
    }

    private KabaddiMCObject getKabaddiMCObject(){
        return DataModel.getInstance().getKabaddiMCObject();
    }

    private String getTeamName (Integer teamId){
        // Looked up again on every call from the DataModel singleton, so the names come from
        // whatever match object it holds when the row is bound.
        return getKabaddiMCObject().getTeamName(getKabaddiMCObject().teams.team, teamId);
    }

    private String getPlayerName(Integer playerId){
        return getKabaddiMCObject().getPlayerName(getKabaddiMCObject().teams.team, playerId);
    }

    private PlayEventIconInfo getEventInfo(Integer eventId){
        PlayEventIconInfo eventInfo = null;

        // The loop runs to the end without breaking, so with duplicate ids the last entry wins;
        // the match is case-insensitive on the integer's string form, e.g. 3 matches "3".
        for (PlayEventIconInfo item : getPlayEventIconInfo()) {
            if (item.id.equalsIgnoreCase(eventId.toString())){
                eventInfo = item;
            }
        }
        return eventInfo;
    }


    private PlayEventIconInfo[] getPlayEventIconInfo(){

        // Read from the global config object on every lookup; nothing is cached in the adapter.
        return Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.playEventIconInfo;
    }

    private String getSingularPluralText(Integer points_earned){

        String pointsEarned = "";
        // A null count gives an empty string; counts above 1 take the plural suffix and all
        // others, including 0, the singular: 3 gives "3 " plus the plural text, 1 gives "1 " plus
        // the singular.
        if (points_earned != null) {
            if (points_earned > 1)
            {
                pointsEarned = points_earned + " " + Res.string(R.string.kabaddi_plural_text);
            }
            else
            {
                pointsEarned = points_earned + " " + Res.string(R.string.kabaddi_singular_text);

            }
        }

        return pointsEarned;
    }

    public void resetCommentaryView(CommentaryViewHolder holder){

        holder.time.setText("");
        // Restores the time view's ball style using the danube and transparent colours and the
        // p_1_t_2 dimension, so every row starts from the same look.
        UIUtils.setBallStyleToTextView(holder.time, Res.color(R.color.danube), Res.color( android.R.color.transparent), Res.color(R.color.danube), Res.dimenPixels(R.dimen.p_1_t_2));
        holder.commentaryTitle.setText("");
        holder.commentary.setText("");
        holder.playEventIcon.setImageDrawable(null);
        holder.playEventIcon.setVisibility(View.GONE);
    }

    public void updateMatchCommentary(ArrayList<Event> commentaryList){

        // The current list is emptied before the field is pointed at the new one;
        // notifyDataSetChanged then makes the list query the count again and rebind the visible
        // rows.
        mCommentaryList.clear();
        mCommentaryList = commentaryList;
        notifyDataSetChanged();
    }
}
