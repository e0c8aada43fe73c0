/*
 * Helpers the news, standings and videos tests share to reach screens. open starts the app and
 * selects a drawer item. select walks the drawer adapter for the first item matching the type and
 * header, clicks it and settles before returning. showPage jumps a ViewPager to a page and waits
 * for it to load. currentPage finds the shown page among the pager's laid-out children by
 * comparing each child's left edge with the pager's scroll offset.
 */
package com.lorvolia.starsports.news;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.R;

/** Test support for the news, standings and videos tests: drawer items and pager pages. */
public final class Screens {

    private Screens() {
    }

    /** Starts the app and opens the drawer item of the given type under the given sport header. */
    public static Activity open(String headerType, String type) throws Exception {
        return select(AppRun.home(), headerType, type);
    }

    /** Taps the drawer item of the given type under the given sport header (null: any header). */
    public static Activity select(Activity home, String headerType, String type) {
        ListView drawer = (ListView) home.findViewById(R.id.lv_drawer_menu);
        // Items are checked in adapter order, so with a null header the first item of the type
        // wins.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            MenuObject.DrawerMenuItem item = (MenuObject.DrawerMenuItem) drawer.getAdapter().getItem(i);
            if (type.equals(item.type) && (headerType == null || headerType.equals(item.headerType))) {
                // The click is made with no row view, and settling lets the chosen screen load
                // before the activity is returned.
                drawer.performItemClick(null, i, i);
                AppRun.settle();
                return home;
            }
        }
        // Fails the test when no item matches, naming the header and type it looked for.
        throw new AssertionError("no drawer item " + headerType + " " + type);
    }

    /** Shows the given page of the pager and lets it load. */
    public static void showPage(ViewPager pager, int page) {
        // Passing false skips the smooth scroll, so the page is set at once. The 500 ms settle
        // then lets its content load.
        pager.setCurrentItem(page, false);
        AppRun.settle(500);
    }

    /** The view of the page the pager shows (its neighbours are laid out beside it). */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the scroll offset. For example,
            // with 480-pixel pages and page 1 shown, scrollX is 480 and matches the child laid out
            // at left 480.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
