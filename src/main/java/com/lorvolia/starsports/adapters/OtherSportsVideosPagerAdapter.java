/*
 * Pages through the other-sports video categories, one VideosFragment per page, with the page
 * index passed in the fragment's arguments under Constant.FRAGMENT_INDEX. The page count and the
 * titles are read live from the DataModel singleton on each call, so that data must be loaded
 * before the pager is attached.
 */
package com.lorvolia.starsports.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.VideosFragment;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.OtherSportsVideosObject;
import com.lorvolia.starsports.utils.Constant;

public class OtherSportsVideosPagerAdapter extends FragmentStatePagerAdapter {
    
    public static String TAG = OtherSportsVideosPagerAdapter.class.getSimpleName();
    
    public OtherSportsVideosPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no saved fragment for the
        // position. The new fragment learns its page only from the bundled index.
        final VideosFragment videosFragment = new VideosFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(Constant.FRAGMENT_INDEX, position);
        videosFragment.setArguments(bundle);
        return videosFragment;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    
    @Override
    public int getCount() {
        // Counts the entries in Videos.Data, and getPageTitle indexes the same array, so a
        // position from 0 to count−1 always has a title.
        return getOtherSportsVideosObject().Videos.Data.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return getOtherSportsVideosObject().Videos.Data[position].Title;
    }
    
    private OtherSportsVideosObject getOtherSportsVideosObject() {
        return DataModel.getInstance().getOtherSportsVideosObject();
    }

}
