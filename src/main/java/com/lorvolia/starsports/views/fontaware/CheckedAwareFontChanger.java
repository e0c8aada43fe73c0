/*
 * Lets a checkable view take separate fonts for its unchecked and checked states.
 */
package com.lorvolia.starsports.views.fontaware;

import com.lorvolia.starsports.views.TypefaceSingleton.Font;

public interface CheckedAwareFontChanger {
    void setFonts(Font fontWhenUnChecked, Font fontWhenChecked);
}
