/*
 * Builds navigation drawer rows from a list of menu items, where positions found in a sorted set
 * are drawn as section headers and all other positions as child rows. Child rows get a divider, a
 * highlight colour when their position is the stored selection, and left padding that depends on
 * whether the device is a tablet. A header shows its display name only when its isHeaderVisible
 * flag is true and its name is not empty or NA. Each row is inflated fresh on every getView call.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolia.starsports.model.MenuObject.DrawerMenuItem;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import java.util.ArrayList;
import java.util.TreeSet;

public class MenuAdapter extends BaseAdapter  {
    public static final String TAG = "MenuAdapter";

    private Context mContext;
    private int mSelectedItemPosition;
    private ArrayList<DrawerMenuItem> mMenuItemList;
    /**
     * Holds the positions (indexes into mMenuItemList) that render as headers; it is only queried
     * with contains.
     */
    private TreeSet<Integer> mMenuSectionHeader;
    private LayoutInflater mInflater ;

    // The constants for the view types. The type numbers must begin from 0.
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public MenuAdapter(Context context, ArrayList<DrawerMenuItem> menuItemList, TreeSet<Integer> menuSectionHeader){
        mContext = context;
        mMenuItemList = menuItemList;
        mMenuSectionHeader = menuSectionHeader;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header set of {0, 4}, rows 0 and 4 use the header layout and all other rows use
        // the child layout.
        return mMenuSectionHeader.contains(position) ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public int getCount() {
        return mMenuItemList.size();
    }

    @Override
    public DrawerMenuItem getItem(int position) {
        return mMenuItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectItem(int position){
        // Only stores the position; the new colours appear when the rows are next bound through
        // getView.
        this.mSelectedItemPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is always replaced by a new inflate, so the divider that setDivider appends
        // goes onto a fresh layout rather than piling up on a reused one.
        switch(getItemViewType(position)) {
            case TYPE_HEADER:
                convertView = mInflater.inflate(R.layout.item_menu_header, null);
                TextView tvMenuItem = (TextView) convertView.findViewById(R.id.tv_menu_item_header);
                setTextAndPadding(tvMenuItem, position);
                break;
            case TYPE_CHILD:
                convertView = mInflater.inflate(R.layout.item_menu, null);
                setDivider(convertView, position);
                tvMenuItem = (TextViewLight) convertView.findViewById(R.id.tv_menu_item);
                setSelectedItem(tvMenuItem, position);
                tvMenuItem.setText(mMenuItemList.get(position).displayName);
                setTextAndPadding(tvMenuItem, position);
                break;
        }
        return convertView;

    }

    private void setSelectedItem(TextView tvMenuItem, int position){
        if (position == mSelectedItemPosition) {
            tvMenuItem.setTextColor(Res.color(R.color.cornflower_blue));
        } else {
            tvMenuItem.setTextColor(Res.color(R.color.white_60_alpha));
        }
    }

    private void setDivider(View convertView, int position){
        View divider = new View(mContext);
        // The divider is transparent when the next item has a non-null isHeaderVisible or when
        // this is the last item; otherwise it is a full-width line of p_1_t_1 height in
        // white_10_alpha.
        if (mMenuItemList.size() > (position +1) && mMenuItemList.get(position + 1).isHeaderVisible != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        } else if(position == mMenuItemList.size() - 1)  {
            divider.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.p_1_t_1));
            divider.setLayoutParams(lp);
            divider.setBackgroundColor(mContext.getResources().getColor(R.color.white_10_alpha));
        }
        convertView.setPadding(dpToPx(8), 0, dpToPx(8), 0);
        ((ViewGroup) convertView).addView(divider);
    }

    private void setTextAndPadding(TextView tvMenuItem, int position){

        // Position 0 always hides its text, whatever its view type.
        if (position == 0){
            tvMenuItem.setVisibility(View.GONE);
        } else if (mMenuItemList.get(position).isHeaderVisible != null && mMenuItemList.get(position).isHeaderVisible && !Utils.isEmptyOrNA(mMenuItemList.get(position).displayName)) {
            tvMenuItem.setVisibility(View.VISIBLE);
            tvMenuItem.setText(mMenuItemList.get(position).displayName);

            if (!UIUtils.isTablet) {
                tvMenuItem.setPadding(dpToPx(32), 0, 0, 0);
            } else {
                tvMenuItem.setPadding(dpToPx(28), 0, 0, 0);
            }

        } else if(getItemViewType(position) == TYPE_CHILD) {
            if (!UIUtils.isTablet) {
                tvMenuItem.setPadding(dpToPx(24), 0, 0, 0);
            } else {
                tvMenuItem.setPadding(dpToPx(20), 0, 0, 0);
            }
        }
    }

    private int dpToPx(int valueInDp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at a density of 1.5, 32dp gives 48.5, which becomes 48 px.
        return (int) (valueInDp * scale + 0.5f);
    }
}
