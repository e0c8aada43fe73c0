/*
 * Lists TV guide menu entries with the item_settings row layout, filling each row's single text
 * view with the entry's sub_genre.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.widget.TextView;

import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;

import java.util.List;

public class TVGuideMenuListAdapter extends GenericArrayAdapter<TVGuideMenuObject, TVGuideMenuListAdapter.Views> {

    public TVGuideMenuListAdapter(Context aContext, List<TVGuideMenuObject> tvGuideItems) {
        super(aContext, R.layout.item_settings, tvGuideItems);
    }

    /**
     * Called per row with cached views; only the text is set, and the position is unused.
     */
    @Override
    public void drawView(Views views, TVGuideMenuObject item, int position) {
        views.tv_setting_item.setText(item.sub_genre);
    }

    public static class Views extends UIUtils.GenericViewHolder {
        TextView tv_setting_item;
    }
}
