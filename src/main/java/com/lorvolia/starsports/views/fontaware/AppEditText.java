package com.lorvolia.starsports.views.fontaware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvolia.starsports.utils.UIUtils;

/**
 * A {@link EditText} which chooses a {@link com.lorvolia.starsports.views.TypefaceSingleton.Font} from
 * the given
 * attributes and
 * that instance of the edittext uses the
 * chosen {@link com.lorvolia.starsports.views.TypefaceSingleton.Font}
 */
public class AppEditText extends EditText {
    public AppEditText(Context context) {
        this(context, null);
    }

    /**
     * A null attrs, as passed by the one-argument constructor, still goes through UIUtils.setFont.
     */
    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        UIUtils.setFont(this, attrs);
    }


}
