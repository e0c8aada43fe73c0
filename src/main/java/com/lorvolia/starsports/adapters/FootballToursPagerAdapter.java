/*
 * Provides one pager page per date in the given list. Each page is a new FootballMatchesFragment
 * that receives its date in its arguments under SELECTED_DATE. Each tab is titled with the full
 * day name, a line break, then the day number and the month name.
 */
package com.lorvolia.starsports.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.FootballMatchesFragment;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class FootballToursPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "FootballToursPagerAdapter";
    /**
     * Held by reference, so the page count and titles follow whatever the list holds when the
     * pager asks.
     */
    private ArrayList<Date> mMatchDatesList;

    public FootballToursPagerAdapter(FragmentManager fm, final ArrayList<Date> matchDatesList) {
        super(fm);
        mMatchDatesList = matchDatesList;
    }

    @Override
    public Fragment getItem(int position) {
        return getMatchListFragment(position);
    }

    @Override
    public int getCount() {
        return mMatchDatesList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the state-saving pager base class handles removing the page and keeping
        // its saved state.
        super.destroyItem(container, position, object);
    }

    private String getTitle(int pos) {
        Date date = mMatchDatesList.get(pos);
        // The "EEEE" pattern gives the full weekday name; the newline splits the tab title into
        // two lines.
        String strTabTitle = Utils.getDayName(date, "EEEE") + "\n" +
                Utils.getDayNumber(date) + " " + Utils.getMonthName(date);
        return strTabTitle;
    }

    private Fragment getMatchListFragment(int pos) {
        Fragment fragment = new FootballMatchesFragment();
        Bundle bundle = new Bundle();
        // Date is Serializable, so the page can read it back from its arguments after being
        // recreated.
        bundle.putSerializable(Constant.SELECTED_DATE, mMatchDatesList.get(pos));
        fragment.setArguments(bundle);
        return fragment;
    }
}
