/*
 * Lists settings entries, writing each DrawerMenuItem's displayName into the item_settings row
 * layout through GenericArrayAdapter's drawView hook.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.widget.TextView;

import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;

public class SettingsListAdapter extends GenericArrayAdapter<MenuObject.DrawerMenuItem, SettingsListAdapter.Views> {

	public SettingsListAdapter(Context context, MenuObject.DrawerMenuItem[] items) {
		super(context, R.layout.item_settings, items);
	}

	public static class Views extends UIUtils.GenericViewHolder {
		TextView tv_setting_item;
	}

	/**
	 * Called for each row with that row's item and position. Only the label text is set.
	 */
	@Override
	public void drawView(final SettingsListAdapter.Views views, final MenuObject.DrawerMenuItem item, final int position) {
		// Set values to views

		views.tv_setting_item.setText(item.displayName);
	}
}
