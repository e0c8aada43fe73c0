/*
 * A TextView that sets the regular typeface from TypefaceSingleton in all three constructors,
 * matching TextViewLight except for the font it asks for.
 */
package com.lorvolia.starsports.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is called after super, so it overrides any font from XML attributes or the default
        // style; repeated views share one Typeface cached by asset path.
        setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
    }



}
