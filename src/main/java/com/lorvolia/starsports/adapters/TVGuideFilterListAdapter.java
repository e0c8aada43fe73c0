package com.lorvolia.starsports.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

/**
 * Channel filter list of the TV guide (tablet drawer and phone filter screen). The "all" entry
 * stands for no filter: checking it clears the channels, checking a channel clears it, and an
 * empty choice falls back to it. Selections start from, and are reloaded from, the filter kept in
 * Utils.
 */
public class TVGuideFilterListAdapter extends BaseAdapter {

    public static final String TAG = "TVGuideFilterListAdapter";

    private ArrayList<String> mChannelsNameList;
    private ArrayList<String> mSelectedChannels = new ArrayList<String>();
    private LayoutInflater mInflater;
    private Activity mActivity;
    private String mAllChannels;

    public TVGuideFilterListAdapter(ArrayList<String> channelsNameList) {
        mAllChannels = Res.string(R.string.tv_guide_filter_all);
        mChannelsNameList = new ArrayList<String>(channelsNameList);
        if (!mChannelsNameList.contains(mAllChannels)) {
            mChannelsNameList.add(0, mAllChannels);
        }
        loadSelectedChannels();
    }

    public void setInflater(LayoutInflater inflater, Activity activity) {
        mInflater = inflater;
        mActivity = activity;
    }

    /**
     * @return the checked entries, in list order.
     */
    public ArrayList<String> getTVGuideChannelsFilterObject() {
        ArrayList<String> selected = new ArrayList<String>();
        for (String channel : mChannelsNameList) {
            if (mSelectedChannels.contains(channel)) {
                selected.add(channel);
            }
        }
        return selected;
    }

    /**
     * Drops unapplied changes: the checks are reloaded from the applied filter.
     */
    public void updateFilterList() {
        loadSelectedChannels();
        notifyDataSetChanged();
    }

    private void loadSelectedChannels() {
        mSelectedChannels.clear();
        if (Utils.TV_GUIDE_CHANNELS_FILTER != null) {
            mSelectedChannels.addAll(Utils.TV_GUIDE_CHANNELS_FILTER);
        }
        if (mSelectedChannels.isEmpty()) {
            mSelectedChannels.add(mAllChannels);
        }
    }

    private void toggleChannel(String channel) {
        if (mSelectedChannels.contains(channel)) {
            mSelectedChannels.remove(channel);
        } else if (channel.equals(mAllChannels)) {
            mSelectedChannels.clear();
            mSelectedChannels.add(mAllChannels);
        } else {
            mSelectedChannels.remove(mAllChannels);
            mSelectedChannels.add(channel);
        }
        if (mSelectedChannels.isEmpty()) {
            mSelectedChannels.add(mAllChannels);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannelsNameList.size();
    }

    @Override
    public String getItem(int position) {
        return mChannelsNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mInflater.inflate(R.layout.item_tv_guide_filter, parent, false);
        }
        final CheckedTextView channelView = (CheckedTextView) convertView.findViewById(R.id.chkd_tv_guide_filter_channel);
        final String channel = getItem(position);
        channelView.setText(channel);
        channelView.setChecked(mSelectedChannels.contains(channel));
        channelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleChannel(channel);
            }
        });
        return convertView;
    }
}
