/*
 * Shows each sport as a checkable row and toggles its selection on click, writing the new state
 * back into the same SportsDetail object and then notifying the listener. Before a row is turned
 * on, it reads the follow limit and the current selected count from static accessors on
 * FavoriteSportsFragment, and it shows an alert instead if the limit is reached. Turning a row off
 * is never blocked.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.lorvolia.starsports.fragments.FavoriteSportsFragment;
import com.lorvolia.starsports.model.FavoriteSportsObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

public class FavoriteSportsListAdapter
        extends GenericArrayAdapter<FavoriteSportsObject.SportsDetail, FavoriteSportsListAdapter.Views> {
    /**
     * Set once in the constructor and called after every accepted toggle, so a null listener would
     * throw on the first click that gets through.
     */
    private FavSportsOnChanageListener mOnChanageListener;

    public interface FavSportsOnChanageListener {
        void onFavSportsChanged();
    }

    public static class Views extends UIUtils.GenericViewHolder {
        CheckedTextView chkd_tv_fav_sport_item;
    }

    public FavoriteSportsListAdapter(Context context, FavoriteSportsObject.SportsDetail[] items, FavSportsOnChanageListener listener) {
        super(context, R.layout.item_favorite_sports, items);
        mOnChanageListener = listener;
    }

    @Override
    public void drawView(final Views views, final FavoriteSportsObject.SportsDetail item, int position) {
        // The check state is re-applied from item.selected each time the row is drawn, so the row
        // shows the stored choice rather than whatever state the view last had.
        views.chkd_tv_fav_sport_item.setText(item.sportsName);
        views.chkd_tv_fav_sport_item.setChecked(item.selected);

        views.chkd_tv_fav_sport_item.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the unchecked-to-checked change is limited. For example, with
                // maxSportsToFollow 3 and a selected count of 3, tapping an unchecked row shows
                // the alert and returns, leaving both the view and item.selected unchanged.
                if (!views.chkd_tv_fav_sport_item.isChecked()) {
                    Integer maxSportsToFollow = FavoriteSportsFragment.getFavoriteSportsObject().data.addtionalInfo.maxSportsToFollow;
                    if (FavoriteSportsFragment.getFavSportsSelectedCount() >= maxSportsToFollow) {
                        // The literal text "MAX" in the message resource is replaced with the
                        // limit, so the alert for a limit of 3 shows "3" in that place.
                        UIUtils.showAlert(getContext()
                                , Res.string(R.string.favorite_sports_error_max_title)
                                , Res.string(R.string.favorite_sports_error_max_message).replace("MAX", String.valueOf(maxSportsToFollow)));
                        return;
                    }
                }
                // The view is flipped first and item.selected is then copied from it, so the model
                // and the view agree before the listener runs.
                views.chkd_tv_fav_sport_item.setChecked(!views.chkd_tv_fav_sport_item.isChecked());
                item.selected = views.chkd_tv_fav_sport_item.isChecked();
                mOnChanageListener.onFavSportsChanged();
            }
        });
    }
}
