/*
 * Lets fragments ask their drawer host which menu item is selected, without knowing the host's
 * class.
 */
package com.lorvolia.starsports.ui;

import com.lorvolia.starsports.model.MenuObject;

/**
 * Implemented by the drawer host; fragments read the selected item's jsonUrl and displayName.
 */
public interface OnDrawerMenuItemSelectedListener {
    MenuObject.DrawerMenuItem getCurrentSelectedDrawerMenuItem();
}
