/*
 * Shows one pager tab per video category of the given sport, as listed by the DataModel singleton.
 * Each page is a new VideosFragment whose arguments carry that category's homeJsonUrl and type.
 * The count, titles, URL and type are each read again from DataModel on every call rather than
 * cached.
 */
package com.lorvolia.starsports.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvolia.starsports.fragments.VideosFragment;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.HomeVideosCategoryObject;
import com.lorvolia.starsports.utils.Constant;

public class HomeVideosPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "HomeVideosPagerAdapter";
    private String mSportType;

    public HomeVideosPagerAdapter(FragmentManager fm, String sportType) {
        super(fm);
        mSportType = sportType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new VideosFragment();
        Bundle bundle = new Bundle();
        // The type goes under the literal key "TYPE VIDEOS CATEGORY", with spaces, not a constant,
        // so the reading fragment must use that exact string.
        bundle.putString(Constant.VIDEOS_CATEGORY_JSON, getUrl(position));
        bundle.putString("TYPE VIDEOS CATEGORY", getType(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the length of the category items array, re-read from DataModel at each
        // call.
        return getHomeVideosCategoryObject().Videos.data.Category.items.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getHomeVideosCategoryObject().Videos.data.Category.items[position].displayName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    private HomeVideosCategoryObject getHomeVideosCategoryObject() {
        return DataModel.getInstance().getHomeVideosCategoryObject(mSportType);
    }

    /**
     * Looks the category object up afresh rather than through getHomeVideosCategoryObject; both
     * paths return the same DataModel result for mSportType.
     */
    private String getUrl(int position) {
        return DataModel.getInstance().getHomeVideosCategoryObject(mSportType)
                .Videos.data.Category.items[position].homeJsonUrl;
    }

    private String getType(int position) {
        return DataModel.getInstance().getHomeVideosCategoryObject(mSportType)
                .Videos.data.Category.items[position].type;
    }
}
