/*
 * Pages one CardsFragment per card. The page count is the size of the card list given at
 * construction, and each page's fragment is created from its position alone, so building a page
 * never reads the list itself.
 */
package com.lorvolia.starsports.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvolia.starsports.fragments.CardsFragment;
import com.lorvolia.starsports.model.CardsObject;

import java.util.ArrayList;

public class CardsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CardsObject.Card> mUserCardsList;

    public CardsPagerAdapter(FragmentManager fm, ArrayList<CardsObject.Card> userCardsList) {
        super(fm);
        mUserCardsList = userCardsList;
    }

    @Override
    public Fragment getItem(int position) {
        return (CardsFragment.newInstance(position));
    }

    @Override
    public int getCount() {
        return (mUserCardsList.size());
    }
}
