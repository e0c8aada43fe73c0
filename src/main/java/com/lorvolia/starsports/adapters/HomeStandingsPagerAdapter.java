/*
 * Shows one pager tab per cricket tour or football league, chosen by the sport type string given
 * at construction. The count, titles and page fragments all branch on that string, compared
 * ignoring case, and read the standings from the DataModel singleton on every call, so they follow
 * its current data. Each page is a new standings fragment that receives only its position under
 * FRAGMENT_INDEX. Any other sport type gives zero pages, empty titles and null fragments.
 */
package com.lorvolia.starsports.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.CricketStandingsFragment;
import com.lorvolia.starsports.fragments.FootballStandingsFragment;
import com.lorvolia.starsports.model.CricketStandingsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballStandingsObject;
import com.lorvolia.starsports.utils.Constant;

public class HomeStandingsPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "HomeStandingsPagerAdapter";
    /**
     * Matched ignoring case against "Cricket" and "Football"; any other value falls through every
     * branch below.
     */
    private String mSportType;

    public HomeStandingsPagerAdapter(FragmentManager fm, String sportType) {
        super(fm);
        mSportType = sportType;
    }

    @Override
    public Fragment getItem(int position) {
        return getStandingsFragment(position);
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
     * Read live from DataModel: cricket counts its standings tours and football counts its
     * leagues, so the pager size follows whichever object DataModel holds at that moment.
     */
    private int getTourCount() {
        int count=0;
        if (mSportType.equalsIgnoreCase("Cricket")) {
            count = getCricketStandingsObject().standings.tours.length;
        } else if (mSportType.equalsIgnoreCase("Football")) {
            count = getFootballStandingsObject().Standings.leagues.length;
        }
        return count;
    }

    /**
     * Position pos indexes the same array that getTourCount measured, so titles stay aligned with
     * the page count.
     */
    private String getTitle(int pos) {
        String strTabTitle = "";
        if (mSportType.equalsIgnoreCase("Cricket")) {
            strTabTitle = getCricketStandingsObject().standings.tours[pos].displayName;
        } else if (mSportType.equalsIgnoreCase("Football")) {
            strTabTitle = getFootballStandingsObject().Standings.leagues[pos].leagueName;
        }

        return strTabTitle;
    }

    private CricketStandingsObject getCricketStandingsObject() {
        return DataModel.getInstance().getCricketStandingsObject();
    }

    private FootballStandingsObject getFootballStandingsObject() {
        return DataModel.getInstance().getFootballStandingsObject();
    }

    /**
     * Only the position is passed; for "Football", position 2 yields a FootballStandingsFragment
     * whose arguments hold FRAGMENT_INDEX = 2.
     */
    private Fragment getStandingsFragment(int pos) {
        Fragment fragment = null;
        if (mSportType.equalsIgnoreCase("Cricket")) {
            fragment = new CricketStandingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.FRAGMENT_INDEX, pos);
            fragment.setArguments(bundle);
        } else if (mSportType.equalsIgnoreCase("Football")) {
            fragment = new FootballStandingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.FRAGMENT_INDEX, pos);
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
