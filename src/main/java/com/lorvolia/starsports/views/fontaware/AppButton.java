/*
 * A Button whose typeface is set by passing its layout attributes to UIUtils.setFont. It also
 * carries a url and five boolean flags that callers set and read to mark what kind of link it
 * holds. The flags are independent of each other and of url: nothing here clears one when another
 * is set, so several can be true at once.
 */
package com.lorvolia.starsports.views.fontaware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorvolia.starsports.utils.UIUtils;

/**
 * A button that chooses a {@link com.lorvolia.starsports.views.TypefaceSingleton.Font} from the given
 * attributes and
 * uses that {@link android.graphics.Typeface}
 */
public class AppButton extends Button {
    /**
     * Public as well as exposed through getUrl and setUrl; stays null until assigned.
     */
    public String url;
    public boolean isLiveUrl = false;
    public boolean isFreeLiveUrl = false;
    public boolean isActionReplayUrl = false;
    public boolean isReplayUrl = false;
    public boolean isHighlightsUrl = false;

    public AppButton(Context context) {
        // Delegates with null attributes so both constructors share one path.
        this(context, null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        UIUtils.setFont(this, attrs);
    }
    public String getUrl(){
        return url;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public boolean isLiveUrl(){
        return isLiveUrl;
    }
    public void setLiveUrl(boolean isLiveUrl){
        this.isLiveUrl = isLiveUrl;
    }
    public void setFreeLiveUrl(boolean isFreeLiveUrl){
        this.isFreeLiveUrl = isFreeLiveUrl;
    }
    public boolean isFreeLiveUrl(){
        return isFreeLiveUrl;
    }
    public boolean isActionReplayUrl(){
        return isActionReplayUrl;
    }
    public void setActionReplayUrl(boolean isActionReplayUrl){
        this.isActionReplayUrl=isActionReplayUrl;
    }
    public boolean isReplayUrl(){
        return isReplayUrl;
    }
    public void setReplayUrl(boolean isReplayUrl){
        this.isReplayUrl=isReplayUrl;
    }
    public boolean isHighlightsUrl(){
        return isHighlightsUrl;
    }
    public void setHighlightsUrl(boolean isHighlightsUrl){
        this.isHighlightsUrl=isHighlightsUrl;
    }
}
