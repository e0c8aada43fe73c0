/*
 * Backs a sticky-header list of cricket commentary. The constructor and updateCommentary keep only
 * entries whose Embed is null. setOversListAndOverIndices then groups ball rows by the over number
 * before the dot in Over, filling overIndices with one header id per row and mOversList with each
 * over's balls in reversed order. getView draws each commentary row, and getHeaderView draws an
 * over header with the over number and one circle per ball. overIndices must be rebuilt whenever
 * mCommentaryList changes, since getHeaderId reads it by row position.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lorvolia.starsports.model.CricketCommentaryObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.views.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CricketCommentaryStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final String TAG = "CricketCommentaryStickyListAdapter";
    private final Context mContext;
    /**
     * Rows actually shown; entries with a non-null Embed never enter it.
     */
    private ArrayList<CricketCommentaryObject.Commentary> mCommentaryList;
    /**
     * Filled only by setOversListAndOverIndices; getHeaderView reads it to draw the ball circles
     * of an over.
     */
    private SparseArray<ArrayList<CricketCommentaryObject.Commentary>> mOversList;
    /**
     * One entry per row of mCommentaryList, holding the start row of that row's over; non-ball
     * rows before the first ball share the first ball's over.
     */
    private ArrayList<Integer> overIndices;

    /**
     * Filters the given list into a fresh list, so rows the caller later adds or removes do not
     * reach the adapter; the grouping is built at once so header ids exist before the first
     * layout.
     */
    public CricketCommentaryStickyListAdapter(Context mContext, ArrayList<CricketCommentaryObject.Commentary> list) {
        this.mContext = mContext;
        mCommentaryList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Embed == null) {
                mCommentaryList.add(list.get(i));
            }
        }
        setOversListAndOverIndices();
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
     * Returns the start row of the row's over, widened from Integer to long; rows with equal ids
     * share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return overIndices.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // The header layout is inflated and its views looked up once; recycled headers reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_cricket_commentary_over_detail, parent, false);
            holder.space = (Space) convertView.findViewById(R.id.space_cricket_commentary_header_top);
            holder.divider1 = convertView.findViewById(R.id.vw_cricket_commentary_over_divider1);
            holder.divider2 = convertView.findViewById(R.id.vw_cricket_commentary_over_divider2);
            holder.over = (TextView) convertView.findViewById(R.id.tv_cricket_commentary_over_no);
            holder.overLayout = (FlowLayout) convertView.findViewById(R.id.ll_cricket_commentary_over);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        setOverHeaderView(holder, position);
        return convertView;
    }

    public void setOverHeaderView(HeaderViewHolder holder, Integer position) {
        // Recycled headers keep the previous over's text and circles, so both are cleared before
        // refilling.
        holder.over.setText("");
        holder.overLayout.removeAllViews();

        // Only the first over's header (same id as row 0) shows the top space, and every other
        // header shows divider1 instead.
        holder.space.setVisibility((getHeaderId(position) == getHeaderId(0)) ? View.VISIBLE : View.GONE);
        holder.divider1.setVisibility((getHeaderId(position) == getHeaderId(0)) ? View.GONE : View.VISIBLE);

        // Keyed by over start position, so the list is found through the row's header id. The
        // first stored over may sit under key 0 instead of its start position.
        long headerId = getHeaderId(position);
        ArrayList<CricketCommentaryObject.Commentary> list = mOversList.get((int) headerId);
        if (list == null && headerId == getHeaderId(0)) {
            list = mOversList.get(0);
        }
        if (list != null) {
            try {
                // Takes the digits before the dot and adds one, so Over "12.3" gives "Over 13"; a
                // value without a dot or digits throws, which is caught and leaves the text empty.
                holder.over.setText("Over " + String.valueOf(Integer.parseInt(list.get(0).Over.substring(0, list.get(0).Over.indexOf("."))) + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.size(); i++) {
                // A new circle is inflated for each ball on every bind, since removeAllViews
                // dropped the earlier ones; its frame padding is set to zero.
                FrameLayout ballOuterFrame = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_circle_balls, null);
                ballOuterFrame.setPadding(0, 0, 0, 0);
                TextView circleView = (TextView) ballOuterFrame.findViewById(R.id.tv_circle);

                UIUtils.setRunOnTextView(circleView, list.get(i).Detail, list.get(i).Runs);
                holder.overLayout.addView(ballOuterFrame);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_cricket_commentary, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.runs = (TextView) convertView.findViewById(R.id.tv_circle);
            mViewHolder.over = (TextView) convertView.findViewById(R.id.tv_cricket_commentary_bowl_no);
            mViewHolder.b2b = (TextView) convertView.findViewById(R.id.tv_cricket_commentary_bowler_to_batsman);
            mViewHolder.commentary = (TextView) convertView.findViewById(R.id.tv_cricket_commentary_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Ball and non-ball rows set different padding, icons and colours on the same views, so a
        // recycled row is reset first.
        resetRowView(mViewHolder);

        CricketCommentaryObject.Commentary commentary = mCommentaryList.get(position);
        mViewHolder.over.setText(commentary.Over);
        // Ball rows show bowler-to-batsman text, the HTML commentary and a padded run circle;
        // other rows put the HTML commentary in the bowler line in a dimmer colour, with the
        // lineup icon in place of the circle.
        if (commentary.Isball) {
            mViewHolder.b2b.setText(getBowlerToBatsmanText(commentary));
            mViewHolder.b2b.setTextColor(Res.color(R.color.white));
            mViewHolder.commentary.setText(Html.fromHtml(commentary.Commentary));
            int p3Tp3Dimen = Res.dimenPixels(R.dimen.p_3_t_3);
            mViewHolder.runs.setPadding(p3Tp3Dimen, p3Tp3Dimen, p3Tp3Dimen, p3Tp3Dimen);

            UIUtils.setRunOnTextView(mViewHolder.runs, commentary.Detail, commentary.Runs);
        } else {
            mViewHolder.b2b.setText(Html.fromHtml(commentary.Commentary));
            mViewHolder.b2b.setTextColor(Res.color(R.color.white_50_alpha));
            mViewHolder.runs.setPadding(0, 0, 0, 0);
            mViewHolder.runs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_lineup, 0, 0);
        }

        return convertView;
    }

    /**
     * Returns every view that either row kind touches to a blank state: no text, icon or
     * background, and the white_10_alpha text colour on the circle.
     */
    public void resetRowView(ViewHolder mViewHolder) {
        mViewHolder.over.setText("");
        mViewHolder.b2b.setText("");
        mViewHolder.commentary.setText("");
        mViewHolder.runs.setText("");
        mViewHolder.runs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mViewHolder.runs.setTextColor(mContext.getResources().getColor(R.color.white_10_alpha));
        mViewHolder.runs.setBackgroundResource(0);
    }

    /**
     * Looks both players up through the shared scorecard's Teams; when no scorecard or no Teams is
     * loaded, returns an empty string so the row shows no matchup.
     */
    public String getBowlerToBatsmanText(CricketCommentaryObject.Commentary commentary) {
        String bowler, batsman, b2b = "";
        if (DataModel.getInstance().getCricketScoreCardObject() != null && DataModel.getInstance().getCricketScoreCardObject().Teams != null) {
            batsman = DataModel.getInstance()
                    .getCricketScoreCardObject()
                    .getPlayerName(
                            DataModel.getInstance().getCricketScoreCardObject().Teams,
                            commentary.Batsman);

            bowler = DataModel.getInstance()
                    .getCricketScoreCardObject()
                    .getPlayerName(
                            DataModel.getInstance().getCricketScoreCardObject().Teams,
                            commentary.Bowler);

            b2b = "" + bowler + " to " + batsman;
        }
        return b2b;
    }

    // Groups balls by over: each over's balls are stored under the position where the over starts,
    // and every row records the start position of the over it belongs to (used as header id).
    private void setOversListAndOverIndices() {
        // Both structures are rebuilt from scratch. For rows [non-ball, 5.2, 5.1, 4.6] the first
        // ball row is 1, so overIndices becomes 1,1,1,3, and on reaching 4.6 the balls of over 5
        // are reversed to 5.1, 5.2 and stored under key 0 as the first over stored.
        mOversList = new SparseArray<ArrayList<CricketCommentaryObject.Commentary>>();
        overIndices = new ArrayList<Integer>();
        String lastOver = "";
        // Starts at the first ball row, so leading non-ball rows get the first over's header id.
        Integer overStartPosition = getFirstHeaderPosition();
        ArrayList<CricketCommentaryObject.Commentary> list = new ArrayList<CricketCommentaryObject.Commentary>();

        for (int i = 0; i < mCommentaryList.size(); i++) {
            // A ball whose over number (the text before the dot) differs from the last one starts
            // a new over; every ball row's Over must contain a dot, or substring throws here.
            if (mCommentaryList.get(i).Isball && !lastOver.equalsIgnoreCase(mCommentaryList.get(i).Over.substring(0, mCommentaryList.get(i).Over.indexOf(".")))) {
                // An empty lastOver marks the first over, which has nothing to store yet.
                if (!lastOver.equalsIgnoreCase("")) {
                    Collections.reverse(list);
                    if (mOversList.size() == 0) {
                        mOversList.put(0, list);
                    } else {
                        mOversList.put(overStartPosition, list);
                    }
                }
                list = new ArrayList<CricketCommentaryObject.Commentary>();
                lastOver = mCommentaryList.get(i).Over.substring(0, mCommentaryList.get(i).Over.indexOf("."));
                list.add(mCommentaryList.get(i));

                overStartPosition = i;
                overIndices.add(overStartPosition);
            } else if (mCommentaryList.get(i).Isball) {
                list.add(mCommentaryList.get(i));
                overIndices.add(overStartPosition);
                // The last row closes the current over here, since no later change of over will
                // store it.
                if (i == mCommentaryList.size() - 1 && list != null) {
                    Collections.reverse(list);
                    mOversList.put(overStartPosition, list);
                }
            } else {
                overIndices.add(overStartPosition);
                if (i == mCommentaryList.size() - 1 && list != null) {
                    Collections.reverse(list);
                    mOversList.put(overStartPosition, list);
                }
            }
        }
    }

    /**
     * Index of the first ball row, or 0 when there is none, including for an empty list.
     */
    public int getFirstHeaderPosition() {
        for (int i = 0; i < mCommentaryList.size(); i++) {
            if (mCommentaryList.get(i).Isball) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only the rows are cleared; overIndices and mOversList stay as they were until
     * updateCommentary rebuilds them, while getCount returns 0.
     */
    public void clearListView() {
        if (mCommentaryList != null) {
            mCommentaryList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Same Embed filter as the constructor, but into the existing list; the grouping is rebuilt
     * before notifyDataSetChanged so header ids match the new rows.
     */
    public void updateCommentary(ArrayList<CricketCommentaryObject.Commentary> list) {
        mCommentaryList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Embed == null) {
                mCommentaryList.add(list.get(i));
            }
        }
        setOversListAndOverIndices();
        notifyDataSetChanged();
    }

    /**
     * Row views looked up once per inflated row and kept in its tag.
     */
    static class ViewHolder {
        TextView over;
        TextView b2b;
        TextView commentary;
        TextView runs;
    }

    /**
     * Header views looked up once per inflated header; divider2 is stored but never changed in
     * this adapter.
     */
    class HeaderViewHolder {
        Space space;
        View divider1;
        View divider2;
        TextView over;
        FlowLayout overLayout;
    }
}
