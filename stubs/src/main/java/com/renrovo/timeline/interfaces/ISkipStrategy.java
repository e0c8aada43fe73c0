// Stand-in for a missing type of the bundled video SDK (com.renrovo.timeline.interfaces): picks
// the items to draw inside a bounds rectangle.
package com.renrovo.timeline.interfaces;

import android.graphics.Rect;

import java.util.List;

public interface ISkipStrategy<T> {
	Iterable<T> skipItemsFrom(List<T> items, Rect bounds);
}
