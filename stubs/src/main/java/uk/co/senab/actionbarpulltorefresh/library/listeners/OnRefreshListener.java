// Stands in for the ActionBar-PullToRefresh library (not served by any registry): a small
// replacement with only the members the app calls.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/**
 * Told when the user has pulled a pullable view far enough to start a refresh.
 */
public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
