/*
 * Supplies the pages of a cricket match-centre view pager. At construction it reads the configured
 * match-centre items from the shared config object. It drops the videos and standings entries
 * unless their flags allow them and keeps the rest in config order. Page count and titles come
 * from that filtered list. getItem builds a new fragment for a position by matching that item's
 * type case-insensitively.
 */
package com.lorvolia.starsports.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.CricketCommentaryFragment;
import com.lorvolia.starsports.fragments.CricketScoreCardFragment;
import com.lorvolia.starsports.fragments.CricketStandingsFragment;
import com.lorvolia.starsports.fragments.MCVideosFragment;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

public class CricketMCPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ConfigObject.CricketMatchCentreItems> mMatchCentreScreenList;

    private Boolean mIsVideoTabEnabled;
    private Boolean mIsStandingsTabEnabled;

    /**
     * The flags are stored before setMatchCentreItems runs because the filter reads them; a null
     * flag would throw NullPointerException when unboxed there.
     */
    public CricketMCPagerAdapter(FragmentManager fm, Boolean isVideoTabEnabled, Boolean isStandingsTabEnabled) {
        super(fm);
        mIsVideoTabEnabled = isVideoTabEnabled;
        mIsStandingsTabEnabled = isStandingsTabEnabled;

        setMatchCentreItems();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_CRICKET_COMMENTARY)) {
            fragment = new CricketCommentaryFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_CRICKET_SCORECARD)) {
            fragment = new CricketScoreCardFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_CRICKET_VIDEOS)) {
            fragment = new MCVideosFragment();
        } else if (mMatchCentreScreenList.get(position).type.equalsIgnoreCase(Constant.TYPE_CRICKET_STANDINGS)) {
            fragment = new CricketStandingsFragment();
        } else {
            // Any type not matched above still gets a commentary page, so every kept item shows
            // something.
            fragment = new CricketCommentaryFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero when the config lists no items or all were filtered out.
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
        // The list is rebuilt from scratch, so it matches only the current config and flags.
        mMatchCentreScreenList = new ArrayList<ConfigObject.CricketMatchCentreItems>();
        ConfigObject.CricketMatchCentreInfo matchCentreInfo = Utils.getConfigObject().Config.data.cricket.matchCentreInfo;

        // For config items commentary, videos, scorecard, standings, with videos enabled and
        // standings disabled, this yields three pages: commentary, videos, scorecard.
        for (ConfigObject.CricketMatchCentreItems item : matchCentreInfo.matchCentreItems) {
            if (item.type.equalsIgnoreCase(Constant.TYPE_CRICKET_VIDEOS)) {
                if (mIsVideoTabEnabled)
                    mMatchCentreScreenList.add(item);
            } else if (item.type.equalsIgnoreCase(Constant.TYPE_CRICKET_STANDINGS)) {
                if (mIsStandingsTabEnabled)
                    mMatchCentreScreenList.add(item);
            } else
                mMatchCentreScreenList.add(item);
        }
    }
}
