/*
 * Binds a list of football commentary entries to rows of a sticky-header list and gives every row
 * one shared, blank header. getView reuses each row's view holder, clears it with
 * resetCommentaryView, then fills in the minute, a title and the HTML commentary text. The title
 * comes from the play-event config found by getPlayEvent when the entry has a play event id, and
 * from the entry's headline otherwise. updateMatchCommentary swaps in a new list and redraws the
 * list.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.lorvolia.starsports.model.MatchCommentaryAndPBPObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FootballSummaryStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Held by reference, not copied; updateMatchCommentary clears this list object in place before
     * replacing it, so any other holder of the constructor's list sees it emptied.
     */
    private ArrayList<MatchCommentaryAndPBPObject> mCommentaryList;
    private final Context mContext;
    private DisplayImageOptions mDisplayImageOptions;

    public FootballSummaryStickyListAdapter(final Context context,
                                            final ArrayList<MatchCommentaryAndPBPObject> commentaryList) {
        mContext = context;
        mCommentaryList = commentaryList;

        // Shared by every row's icon load: exact scaling, RGB_565 bitmaps (2 bytes per pixel, no
        // alpha) and disk caching.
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

    @Override
    public Object getItem(int position) {
        return mCommentaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position returns the same id 0, so the sticky-header list treats all rows as one group
     * under one header.
     */
    @Override
    public long getHeaderId(int i) {
        return 0L;
    }

    /**
     * A fresh empty View is built on each call and the recycled view passed in is ignored, so the
     * header shows nothing.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        View headerView = new View(mContext);
        return headerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentaryViewHolder viewHolder;
        // A row view is inflated only when none is recycled; its holder rides in the view tag so
        // later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new CommentaryViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the item root's layout_ attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_mc_commentary, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_circle);
            viewHolder.playEventIcon = (ImageView) convertView.
                    findViewById(R.id.img_commentary_play_event);
            viewHolder.commentaryTitle = (TextView) convertView.findViewById(R.id.tv_commentary_title);
            viewHolder.commentary = (TextView) convertView.findViewById(R.id.tv_commentary_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentaryViewHolder) convertView.getTag();
        }

        // Recycled rows still show the previous entry's text and icon; clearing first means a play
        // event id with no config match leaves an empty title and a hidden icon rather than stale
        // content.
        resetCommentaryView(viewHolder);

        /*set time*/
        String time = mCommentaryList.get(position).minutes.toString() + "'";
        viewHolder.time.setText(time);

        /*set commentary title*/
        if (mCommentaryList.get(position).playEventId != null) {
            ConfigObject.PlayEventIconInfo playEventIconInfo =
                    getPlayEvent(mCommentaryList.get(position).playEventId);
            if (playEventIconInfo != null) {
                viewHolder.commentaryTitle.setText(playEventIconInfo.name);
                viewHolder.playEventIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(playEventIconInfo.icon,
                        viewHolder.playEventIcon, mDisplayImageOptions);
            }
        } else {
            viewHolder.commentaryTitle.setText(mCommentaryList.get(position).headline);
        }
        // Commentary is parsed as HTML, so markup in it becomes styled text rather than raw tags.
        viewHolder.commentary.setText(Html.fromHtml(mCommentaryList.get(position).commentary));
        return convertView;
    }

    /**
     * Restores the recycled row to its empty state: it restyles the time view with danube colours,
     * a transparent fill and the p_1_t_2 dimension, blanks the texts, and removes and hides the
     * icon.
     */
    public void resetCommentaryView(CommentaryViewHolder holder) {
        holder.time.setText("");

        UIUtils.setBallStyleToTextView(holder.time, Res.color(R.color.danube),
                Res.color(android.R.color.transparent),
                Res.color(R.color.danube), Res.dimenPixels(R.dimen.p_1_t_2));

        holder.commentaryTitle.setText("");
        holder.commentary.setText("");
        holder.playEventIcon.setImageDrawable(null);
        holder.playEventIcon.setVisibility(View.GONE);
    }

    /**
     * The old list is emptied before the reference moves to the new one, then the list view
     * redraws from the new data.
     */
    public void updateMatchCommentary(final ArrayList<MatchCommentaryAndPBPObject>
                                              commentaryList) {
        mCommentaryList.clear();
        mCommentaryList = commentaryList;
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the football play-event config that compares each id, ignoring case, with the
     * decimal string of playEventId (7 matches "7"). There is no break, so if ids repeat the last
     * match wins; it returns null when none match.
     */
    private ConfigObject.PlayEventIconInfo getPlayEvent(Integer playEventId) {
        ConfigObject.PlayEventIconInfo[] eventInfo = Utils.getConfigObject().Config.data.
                footBall.matchCentreInfo.playEventIconInfo;
        ConfigObject.PlayEventIconInfo selectedEventObject = null;
        for(ConfigObject.PlayEventIconInfo event : eventInfo) {
            if (event.id.equalsIgnoreCase(playEventId.toString())) {
                selectedEventObject = event;
            }
        }
        return selectedEventObject;
    }

    /**
     * Caches one row's views, filled once at inflation and read back from the row's tag.
     */
    class CommentaryViewHolder {
        TextView time;
        ImageView playEventIcon;
        TextView commentaryTitle;
        TextView commentary;
    }
}
