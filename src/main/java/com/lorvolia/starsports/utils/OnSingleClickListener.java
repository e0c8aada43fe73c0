/*
 * Filters clicks by elapsed time; onClick is final, so subclasses implement only onSingleClick.
 */
package com.lorvolia.starsports.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within a short interval of the last accepted one, so a
 * double tap does not run an action (a request, an activity start) twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 600;

    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A zero time means no click yet, so the first click always passes. elapsedRealtime is not
        // affected by wall-clock changes. Taps at 1000 ms and 1400 ms: the second is dropped.
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
