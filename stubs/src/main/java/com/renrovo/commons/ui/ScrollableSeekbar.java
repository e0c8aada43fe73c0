// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Seek bar of the timeline layouts; its thumb is set by drawable resource. */
public class ScrollableSeekbar extends SeekBar {
	public ScrollableSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the drawable as the thumb (name and draggable are not used by this stand-in). */
	public void setThumb(String name, int drawableResId, boolean draggable) {
		if (drawableResId != 0)
			setThumb(getResources().getDrawable(drawableResId));
	}
}
