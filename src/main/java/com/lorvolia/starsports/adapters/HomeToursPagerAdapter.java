/*
 * Shows one pager tab per tour for either cricket or kabaddi, chosen by the sport type string
 * given at construction. For cricket, the tour count and names come from the fixtures in the
 * DataModel singleton. For kabaddi, they come from the tours list in the app config. Each page is
 * a new matches fragment that carries only its position under FRAGMENT_INDEX. Any other sport type
 * gives zero pages.
 */
package com.lorvolia.starsports.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.CricketMatchesFragment;
import com.lorvolia.starsports.fragments.KabaddiMatchesFragment;
import com.lorvolia.starsports.model.CricketMatchesObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

public class HomeToursPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "HomeToursPagerAdapter";

    /**
     * Compared ignoring case with "Cricket" and "Kabaddi"; other values yield no pages.
     */
    private String mSportType;

    public HomeToursPagerAdapter(FragmentManager fm, String sportType) {
        super(fm);
        mSportType = sportType;
    }

    @Override
    public Fragment getItem(int position) {
        return getMatchListFragment(position);
    }

    @Override
    public int getCount() {
        return getTourCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * The two sports draw from different sources: cricket from the fixtures and results in
     * DataModel, kabaddi from the tours listed in the config.
     */
    private int getTourCount() {
        int count=0;
        if (mSportType.equalsIgnoreCase("Cricket")) {
            count = getCricketMatchesObject().fixturesAndResults.data.tours.length;
        } else if (mSportType.equalsIgnoreCase("Kabaddi")) {
            count = Utils.getConfigObject().Config.data.kabaddi.toursInfo.length;
        }
        return count;
    }

    /**
     * Cricket tabs use the tour displayName and kabaddi tabs use tourName, each indexed the same
     * way as the count above.
     */
    private String getTitle(int pos) {
        String strTabTitle = "";
        if (mSportType.equalsIgnoreCase("Cricket")) {
            strTabTitle = getCricketMatchesObject().fixturesAndResults.data.tours[pos].displayName;
        } else if (mSportType.equalsIgnoreCase("Kabaddi")) {
            strTabTitle = Utils.getConfigObject().Config.data.kabaddi.toursInfo[pos].tourName;
        }

        return strTabTitle;
    }

    private CricketMatchesObject getCricketMatchesObject() {
        return DataModel.getInstance().getCricketMatchesObject();
    }

    /**
     * The fragment gets only its index, so it must look up the same source as getTourCount for
     * position 0 to mean the same tour.
     */
    private Fragment getMatchListFragment(int pos) {
        Fragment fragment = null;
        if (mSportType.equalsIgnoreCase("Cricket")) {
            fragment = new CricketMatchesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.FRAGMENT_INDEX, pos);
            fragment.setArguments(bundle);
        } else if (mSportType.equalsIgnoreCase("Kabaddi")) {
            fragment = new KabaddiMatchesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.FRAGMENT_INDEX, pos);
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
