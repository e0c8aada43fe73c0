/*
 * A RadioButton that switches typeface with its checked state, defaulting to PROXIMA_NOVA_LIGHT
 * when checked and PROXIMA_NOVA_REGULAR when unchecked; setFonts and setChecked both re-apply the
 * choice through updateFonts.
 */
package com.lorvolia.starsports.views.fontaware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.views.TypefaceSingleton;
import com.lorvolia.starsports.views.TypefaceSingleton.Font;

/**
 * Font aware version of {@link RadioButton}
 */
public class AppRadioButton extends RadioButton implements CheckedAwareFontChanger {

    private Font mFontWhenChecked = Font.PROXIMA_NOVA_LIGHT;
    private Font mFontWhenUnchecked = Font.PROXIMA_NOVA_REGULAR;

    public AppRadioButton(Context context) {
        this(context, null);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        UIUtils.setFont(this, attrs);
    }

    @Override
    public void setFonts(Font fontWhenUnChecked, Font fontWhenChecked) {
        mFontWhenChecked = fontWhenChecked;
        mFontWhenUnchecked = fontWhenUnChecked;
        updateFonts();
    }

    private void updateFonts() {
        // Skips when either font is null, as in any setChecked call that runs before these fields
        // are initialized.
        if(mFontWhenChecked != null && mFontWhenUnchecked != null)
            setTypeface(TypefaceSingleton.getInstance().getTypeFace(isChecked() ? mFontWhenChecked : mFontWhenUnchecked));
    }

    @Override
    public void setChecked(boolean checked) {
        // The superclass updates the state first so that isChecked selects the new font.
        super.setChecked(checked);
        updateFonts();

    }
}
