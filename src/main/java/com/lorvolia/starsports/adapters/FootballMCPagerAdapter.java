/*
 * Builds the match-centre tab list for one football match from the app config and creates a fresh
 * fragment for each tab. The constructor stores the league id and the two tab flags, then
 * setMatchCentreItems chooses the tab set. The first league entry's tabs are the default, and they
 * are replaced by the tabs of an entry whose leagueId matches. Video and standings tabs are kept
 * only when their flag is true, and every other tab is kept. getItem, getCount and getPageTitle
 * all index into that same filtered list, so positions stay consistent.
 */
package com.lorvolia.starsports.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.FootballStandingsFragment;
import com.lorvolia.starsports.fragments.FootballStatsFragment;
import com.lorvolia.starsports.fragments.FootballSummaryFragment;
import com.lorvolia.starsports.fragments.MCVideosFragment;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

public class FootballMCPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ConfigObject.MCTabItems> mMatchCentreScreenList;
    /**
     * These flags are unboxed when a tab of their type is found, so a null value throws only if
     * the config holds such a tab.
     */
    private Boolean mIsVideoTabEnabled;
    private Boolean mIsStandingsTabEnabled;
    private String mLeagueId;

    public FootballMCPagerAdapter(FragmentManager fm, Boolean isVideoTabENabled, Boolean isStandingsTabEnables, String leagueId) {
        super(fm);
        mIsVideoTabEnabled = isVideoTabENabled;
        mIsStandingsTabEnabled = isStandingsTabEnables;
        mLeagueId = leagueId;
        // The list must be built here in the constructor, because the pager can call getCount and
        // getItem as soon as the adapter is attached.
        setMatchCentreItems();
    }

    @Override
    public Fragment getItem(int position) {
        // Types are compared ignoring case. Any type not listed here falls back to a summary
        // fragment, and every call returns a new fragment created without arguments.
        return mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_MATCH_STATS) ? new FootballStatsFragment() :
                mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_MATCH_SUMMARY) ? new FootballSummaryFragment() :
                        mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_VIDEOS) ? new MCVideosFragment() :
                                mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_STANDINGS) ? new FootballStandingsFragment() :
                                        new FootballSummaryFragment();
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

    private void setMatchCentreItems() {
        mMatchCentreScreenList = new ArrayList<>();
        ConfigObject.LeagueWiseMCCondition[] mcConditionArray = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition;
        // Assumes the config array has at least one entry. For example, with entries for leagues A
        // and B and mLeagueId B, the list starts with A's tabs and ends up with B's. With an
        // unknown id, A's tabs stay.
        ConfigObject.MCTabItems[] matchCentreItems = mcConditionArray[0].mcTabItems; // initialising with default value
        for (ConfigObject.LeagueWiseMCCondition item : mcConditionArray) {
            // The loop has no break, so if two entries share the league id, the later one wins.
            if (item.leagueId.equalsIgnoreCase(mLeagueId)) {
                matchCentreItems = item.mcTabItems;
            }
        }
        // Tabs keep their config order. Only the two flagged types can be dropped from the list.
        for (ConfigObject.MCTabItems items : matchCentreItems) {
            if (items.type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
                if (mIsVideoTabEnabled) {
                    mMatchCentreScreenList.add(items);
                }
            } else if (items.type.equalsIgnoreCase(Constant.TYPE_STANDINGS)) {
                if (mIsStandingsTabEnabled) {
                    mMatchCentreScreenList.add(items);
                }
            } else
                mMatchCentreScreenList.add(items);
        }
    }

}
