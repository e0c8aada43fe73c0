// Stands in for the ActionBar-PullToRefresh library (not served by any registry): a small
// replacement with only the members the app calls.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Entry point: from(activity) gives a SetupWizard that collects the settings and applies them to
 * a PullToRefreshLayout in setup(..).
 */
public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard(activity);
    }

    public static final class SetupWizard {
        private final Activity mActivity;
        private Options mOptions;
        private OnRefreshListener mOnRefreshListener;
        private ViewGroup mViewGroupToInsertInto;
        private boolean mAllChildrenArePullable;
        private final List<View> mPullableViews = new ArrayList<View>();
        private final LinkedHashMap<Class<?>, ViewDelegate> mViewDelegates = new LinkedHashMap<Class<?>, ViewDelegate>();

        private SetupWizard(Activity activity) {
            mActivity = activity;
        }

        public SetupWizard options(Options options) {
            mOptions = options;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mOnRefreshListener = listener;
            return this;
        }

        /**
         * setup(..) moves the children of viewGroup into the PullToRefreshLayout and puts the
         * layout in their place.
         */
        public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
            mViewGroupToInsertInto = viewGroup;
            return this;
        }

        public SetupWizard allChildrenArePullable() {
            mAllChildrenArePullable = true;
            return this;
        }

        public SetupWizard theseChildrenArePullable(View... views) {
            for (View view : views) {
                if (view != null) {
                    mPullableViews.add(view);
                }
            }
            return this;
        }

        public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) {
            mViewDelegates.put(viewClass, delegate);
            return this;
        }

        public void setup(PullToRefreshLayout pullToRefreshLayout) {
            if (mViewGroupToInsertInto != null) {
                insertLayoutIntoViewGroup(mViewGroupToInsertInto, pullToRefreshLayout);
            }
            pullToRefreshLayout.setOptions(mOptions != null ? mOptions : Options.create().build());
            pullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
            pullToRefreshLayout.setPullableViews(mAllChildrenArePullable ? null : mPullableViews);
            pullToRefreshLayout.setViewDelegates(mViewDelegates);
            // The activity only supplies a context here: the header becomes a thin bar inside the
            // layout, while the library attaches its header to the activity's window over the
            // action bar.
            pullToRefreshLayout.addHeaderView(mActivity);
        }

        /**
         * The children keep their layout params: when viewGroup is a RelativeLayout or a
         * LinearLayout they go into a container of the same kind inside the PullToRefreshLayout.
         */
        private static void insertLayoutIntoViewGroup(ViewGroup viewGroup, PullToRefreshLayout layout) {
            // Wrapping the moved children in a new RelativeLayout or LinearLayout is this stub's
            // own step; the library moves the children straight into the PullToRefreshLayout.
            ViewGroup content = layout;
            if (viewGroup instanceof RelativeLayout) {
                content = new RelativeLayout(viewGroup.getContext());
            } else if (viewGroup instanceof LinearLayout) {
                LinearLayout source = (LinearLayout) viewGroup;
                LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
                linearLayout.setOrientation(source.getOrientation());
                linearLayout.setGravity(source.getGravity());
                content = linearLayout;
            }
            while (viewGroup.getChildCount() > 0) {
                View child = viewGroup.getChildAt(0);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                viewGroup.removeViewAt(0);
                if (params != null) {
                    content.addView(child, params);
                } else {
                    content.addView(child);
                }
            }
            if (content != layout) {
                layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            viewGroup.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
