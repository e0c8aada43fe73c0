/*
 * Builds the kabaddi match centre tabs once, at construction, from the match centre items in the
 * app config, keeping config order. Video items are kept only when the video-tab flag is set.
 * getItem maps each item's type, ignoring case, to summary, stats, videos or standings, and falls
 * back to summary for unknown types. Fragments are created without arguments.
 */
package com.lorvolia.starsports.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.KabaddiStandingsFragment;
import com.lorvolia.starsports.fragments.KabaddiStatsFragment;
import com.lorvolia.starsports.fragments.KabaddiSummaryFragment;
import com.lorvolia.starsports.fragments.MCVideosFragment;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

public class KabaddiMCPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ConfigObject.MatchCentreItems> mMatchCentreScreenList;
    /**
     * Unboxed in setMatchCentreItems whenever the config holds a video item, so it must be
     * non-null at that point.
     */
    private Boolean mIsVideoTabEnabled;

    public KabaddiMCPagerAdapter(final FragmentManager fm, final Boolean isVideoTabEnable) {
        super(fm);
        mIsVideoTabEnabled = isVideoTabEnable;
        // The tab list is fixed here; later config changes are not picked up by this adapter.
        setMatchCentreItems();
    }

    /**
     * An item whose type matches none of the four constants still shows a summary page, so an
     * unexpected config type never produces a null fragment.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_MATCH_SUMMARY)) {
            fragment = new KabaddiSummaryFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_MATCH_STATS)) {
            fragment = new KabaddiStatsFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
            fragment = new MCVideosFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(
                Constant.TYPE_STANDINGS)) {
            fragment = new KabaddiStandingsFragment();
        } else {
            fragment = new KabaddiSummaryFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mMatchCentreScreenList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMatchCentreScreenList.get(position).displayName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Config items summary, videos and stats with the flag off give two tabs: summary at position
     * 0 and stats at position 1.
     */
    private void setMatchCentreItems() {
        mMatchCentreScreenList = new ArrayList<>();
        ConfigObject.MatchCentreInfo matchCentreInfo = Utils.getConfigObject().Config
                .data.kabaddi.matchCentreInfo;
        for (ConfigObject.MatchCentreItems matchCentreItems : matchCentreInfo.matchCentreItems) {
            if (matchCentreItems.type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
                if (mIsVideoTabEnabled) {
                    mMatchCentreScreenList.add(matchCentreItems);
                }
            } else {
                mMatchCentreScreenList.add(matchCentreItems);
            }
        }
    }
}
