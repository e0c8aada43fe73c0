/*
 * A TextView whose three constructors each apply the light typeface from TypefaceSingleton, so
 * views built in code or inflated from layout XML look the same.
 */
package com.lorvolia.starsports.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLight extends TextView {

    public TextViewLight(Context context) {
        super(context);
        setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs after the superclass constructor, so it replaces any typeface the style set;
        // the font asset loads on first use and later calls reuse the cached copy.
        setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
    }



}
