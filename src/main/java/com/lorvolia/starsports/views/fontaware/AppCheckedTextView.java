/*
 * A CheckedTextView whose typeface follows its checked state: setFonts stores the font pair and
 * setChecked re-applies it, both through updateFonts, which looks up the chosen font in
 * TypefaceSingleton.
 */
package com.lorvolia.starsports.views.fontaware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.views.TypefaceSingleton;
import com.lorvolia.starsports.views.TypefaceSingleton.Font;

/**
 * Font aware version of {@link CheckedTextView}
 */
public class AppCheckedTextView extends CheckedTextView implements CheckedAwareFontChanger {
    private Font mFontWhenChecked = Font.PROXIMA_NOVA_LIGHT;
    private Font mFontWhenUnchecked = Font.PROXIMA_NOVA_REGULAR;

    public AppCheckedTextView(Context context) {
        this(context, null);
    }

    public AppCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        UIUtils.setFont(this, attrs);
    }

    /**
     * Argument order is unchecked first, then checked, the reverse of the field order.
     */
    @Override
    public void setFonts(Font fontWhenUnChecked, Font fontWhenChecked) {
        mFontWhenChecked = fontWhenChecked;
        mFontWhenUnchecked = fontWhenUnChecked;
        updateFonts();
    }

    private void updateFonts() {
        // Both fonts are null for any call made before the field initializers run, such as one
        // from the superclass constructor, and then the typeface is left as it is.
        if(mFontWhenChecked != null && mFontWhenUnchecked != null)
            setTypeface(TypefaceSingleton.getInstance().getTypeFace(isChecked() ? mFontWhenChecked : mFontWhenUnchecked));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateFonts();

    }
}
