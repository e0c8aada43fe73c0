/*
 * Feeds a grid of ball circles. Each position's view is inflated from the circle layout, or reused
 * when the grid passes one back, and its text view is styled by UIUtils.setRunOnTextView from the
 * event and run strings at that position.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;

public class CardsCricketOverBallsGridAdapter extends BaseAdapter {
    private Context mContext;
    private final String[] events;
    private final String[] runs;

    public CardsCricketOverBallsGridAdapter(Context context, String[] events, String[] runs) {
        mContext = context;
        this.events = events;
        this.runs = runs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int circleId = R.layout.item_circle_balls;
        View returnView;
        // A recycled view already holds the inflated circle layout, so inflation happens only when
        // none is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            returnView = inflater.inflate(circleId, null);
        } else {
            returnView = convertView;
        }

        TextView circleTextView = (TextView) returnView.findViewById(R.id.tv_circle);

        // Both arrays are indexed by position, but getCount uses runs.length, so events must hold
        // at least as many entries as runs.
        UIUtils.setRunOnTextView(circleTextView, events[position],
                runs[position]);
        return returnView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return runs.length;
    }
}
