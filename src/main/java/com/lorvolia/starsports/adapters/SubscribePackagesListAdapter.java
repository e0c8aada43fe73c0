/*
 * Lists subscription packages, with each row showing the package string and a collapsible HTML
 * description. The descriptions array is indexed by row position, in parallel with the items.
 * Tapping the package name toggles its checked state, and the description is shown while the name
 * is checked and hidden while it is not.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;

/**
 * Package list row; the package id fills the name and the price button, its HTML text the description.
 */
public class SubscribePackagesListAdapter extends GenericArrayAdapter<String, SubscribePackagesListAdapter.Views> {

	/**
	 * Parallel to the items array: mDescriptions[position] belongs to the row at that position, so
	 * it needs at least as many entries as there are items.
	 */
	private String[] mDescriptions;

	public SubscribePackagesListAdapter(Context context, String[] items, String[] descriptions) {
		super(context, R.layout.item_subcribe_package_native, items);
		mDescriptions = descriptions;
	}

	public static class Views extends UIUtils.GenericViewHolder {
        CheckedTextView chkd_tv_subscribe_pkg_name;
		Button btn_subscribe_pkg_price;
		TextView tv_subscribe_pkg_desc;
	}

	@Override
	public void drawView(final SubscribePackagesListAdapter.Views views, final String item, final int position) {
		// Set values to views
        views.chkd_tv_subscribe_pkg_name.setText(item);
        views.btn_subscribe_pkg_price.setText(item);
        // Html.fromHtml turns the description markup into styled text.
        views.tv_subscribe_pkg_desc.setText(Html.fromHtml(mDescriptions[position]));

        // A new listener is set on each bind, and it closes over this row's view holder, so a
        // recycled row toggles its own views.
        views.chkd_tv_subscribe_pkg_name.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                views.chkd_tv_subscribe_pkg_name.toggle();
                // Example: the first tap checks the name and shows the description (VISIBLE). The
                // next tap unchecks it and hides the description (GONE), so it takes up no space.
                views.tv_subscribe_pkg_desc.setVisibility(views.chkd_tv_subscribe_pkg_name.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
	}
}
