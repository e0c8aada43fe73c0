// Stands in for the ActionBar-PullToRefresh library (not served by any registry): a small
// replacement with only the members the app calls.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds pullable views. A downward drag that starts on a pullable view which is at its top, and
 * covers Options.scrollDistance of this layout's height, starts a refresh: the header bar at the
 * top runs until setRefreshComplete() and the listener is told. While disabled it does nothing.
 */
public class PullToRefreshLayout extends FrameLayout {

    private Options mOptions = Options.create().build();
    private OnRefreshListener mOnRefreshListener;
    /** null: every child is pullable. */
    private List<View> mPullableViews = new ArrayList<View>();
    private final Map<Class<?>, ViewDelegate> mViewDelegates = new LinkedHashMap<Class<?>, ViewDelegate>();
    /**
     * This header is a horizontal ProgressBar child, about 4 dp tall, at the top of this layout;
     * the library shows its header over the action bar instead, drawn by a header transformer.
     */
    private ProgressBar mHeaderView;

    private final int mTouchSlop;
    private boolean mRefreshing;
    private View mPullTarget;
    private boolean mIsBeingDragged;
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOptions(Options options) {
        mOptions = options;
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    void setPullableViews(List<View> views) {
        mPullableViews = views == null ? null : new ArrayList<View>(views);
    }

    void setViewDelegates(Map<Class<?>, ViewDelegate> delegates) {
        mViewDelegates.clear();
        mViewDelegates.putAll(delegates);
    }

    void addHeaderView(Context context) {
        if (mHeaderView != null) {
            return;
        }
        mHeaderView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mHeaderView.setMax(100);
        mHeaderView.setVisibility(View.GONE);
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        updateHeader(0);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows or hides the running header; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        updateHeader(0);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    private void updateHeader(int pullPercent) {
        if (mHeaderView == null) {
            return;
        }
        if (mRefreshing) {
            mHeaderView.setIndeterminate(true);
            mHeaderView.setVisibility(View.VISIBLE);
        } else if (pullPercent > 0) {
            mHeaderView.setIndeterminate(false);
            mHeaderView.setProgress(pullPercent);
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setIndeterminate(false);
            mHeaderView.setProgress(0);
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRefreshing) {
            resetTouch();
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetTouch();
                mInitialX = event.getX();
                mInitialY = event.getY();
                mPullTarget = findReadyPullableView(mInitialX, mInitialY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullTarget != null && !mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    float dx = event.getX() - mInitialX;
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        mIsBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRefreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                return mPullTarget != null;
            case MotionEvent.ACTION_MOVE:
                if (mPullTarget == null) {
                    return false;
                }
                float dy = event.getY() - mInitialY;
                if (!mIsBeingDragged && dy > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    float threshold = Math.max(1f, getHeight() * mOptions.scrollDistance);
                    if (dy >= threshold) {
                        View target = mPullTarget;
                        resetTouch();
                        startRefresh(target);
                    } else {
                        updateHeader(Math.max(0, (int) (100 * dy / threshold)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                updateHeader(0);
                return true;
            default:
                return mIsBeingDragged;
        }
    }

    private void startRefresh(View view) {
        setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshStarted(view);
        }
    }

    private void resetTouch() {
        mPullTarget = null;
        mIsBeingDragged = false;
    }

    /**
     * The pullable view under (x, y), in this layout's coordinates, if it is at its top.
     */
    private View findReadyPullableView(float x, float y) {
        List<View> candidates = mPullableViews;
        if (candidates == null) {
            candidates = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    candidates.add(getChildAt(i));
                }
            }
        }
        int[] myLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationInWindow(myLocation);
        for (View view : candidates) {
            if (view.getVisibility() != View.VISIBLE || !isDescendant(view)) {
                continue;
            }
            view.getLocationInWindow(viewLocation);
            int left = viewLocation[0] - myLocation[0];
            int top = viewLocation[1] - myLocation[1];
            Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
            if (rect.contains((int) x, (int) y) && isReadyForPull(view, x - left, y - top)) {
                return view;
            }
        }
        return null;
    }

    private boolean isDescendant(View view) {
        Object parent = view.getParent();
        while (parent instanceof View) {
            if (parent == this) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    /**
     * A view with no registered delegate falls back to canScrollVertically(-1) here; the library
     * instead picks built-in delegates for AbsListView, ScrollView and WebView before it falls
     * back.
     */
    private boolean isReadyForPull(View view, float x, float y) {
        for (Map.Entry<Class<?>, ViewDelegate> entry : mViewDelegates.entrySet()) {
            if (entry.getKey().isInstance(view)) {
                return entry.getValue().isReadyForPull(view, x, y);
            }
        }
        // A view that cannot scroll further up is at its top.
        return !view.canScrollVertically(-1);
    }
}
