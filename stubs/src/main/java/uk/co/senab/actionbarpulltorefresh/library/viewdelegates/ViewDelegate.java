// Stands in for the ActionBar-PullToRefresh library (not served by any registry): a small
// replacement with only the members the app calls.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

/**
 * Tells whether a view of a given class is at its top, so that a downward drag on it is a pull
 * rather than a scroll. x and y are the touch point in the view's own coordinates.
 */
public interface ViewDelegate {
    boolean isReadyForPull(View view, float x, float y);
}
