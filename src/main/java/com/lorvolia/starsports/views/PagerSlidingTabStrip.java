/*
 * Keeps a horizontal row of TextView tabs in step with a ViewPager. setViewPager must come first,
 * because notifyDataSetChanged reads that pager's adapter to rebuild one tab per page. The inner
 * PageListener then records the pager's scroll position, repaints the indicator through onDraw,
 * scrolls the strip once paging settles, and forwards every callback to the delegate listener.
 * Style setters store a value, then either restyle every tab or only invalidate, since the
 * indicator and underline are painted rather than held in views.
 */
package com.lorvolia.starsports.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A tap on a
 * tab shows its page; an indicator under the tabs follows the pager as it scrolls. Page changes
 * are passed on to the listener given to setOnPageChangeListener. Colours, text size and
 * typeface are set from code (UIUtils.setPagerSlidingTabStripProperties).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds the tabs in page order, so a child's index equals its
     * page index.
     */
    private final LinearLayout mTabsContainer;
    private final PageListener mPageListener = new PageListener();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private boolean mIsTwoLineTab;

    /**
     * The current position and offset follow the pager's scrolling for the indicator;
     * mSelectedPosition only chooses which tab gets the selected text colour, and only
     * setViewPager and setSelectedTab change it.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    private int mSelectedPosition = 0;

    private int mIndicatorColor = Color.WHITE;
    private int mIndicatorHeight;
    private int mUnderlineColor = 0x1AFFFFFF;
    private int mUnderlineHeight;
    private int mTextColor = Color.WHITE;
    private int mSelectedTextColor = Color.WHITE;
    private int mTextSize;
    private Typeface mTypeface;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the tabs container stretch to the strip's width when the tabs are
        // narrower, so CENTER_HORIZONTAL can centre them; setWillNotDraw(false) lets onDraw run
        // for this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mIndicatorHeight = dp(3);
        mUnderlineHeight = dp(1);
        mTabPadding = dp(16);
        // Stored in pixels; updateTabStyles applies it with COMPLEX_UNIT_PX so the size is not
        // scaled a second time.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * @param isTwoLineTab true when the page titles hold two lines (e.g. day name over date).
     */
    public void setViewPager(ViewPager pager, boolean isTwoLineTab) {
        // Detaches from any earlier pager so its scroll events stop moving this strip's indicator.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mIsTwoLineTab = isTwoLineTab;
        // Without an adapter there are no tabs to build; this throws before the listener is
        // attached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        mCurrentPosition = pager.getCurrentItem();
        mSelectedPosition = mCurrentPosition;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // Requires setViewPager first, because mPager is null until then.
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null titles are shown as empty tabs.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        if (mIsTwoLineTab) {
            tab.setMaxLines(2);
        } else {
            tab.setSingleLine();
        }
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        // A tap only moves the pager; the indicator then follows through the PageListener
        // callbacks.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Restyles every existing tab, so a setter's change reaches them all; new tabs are
            // styled when notifyDataSetChanged calls this after adding them.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            if (mTypeface != null) {
                tab.setTypeface(mTypeface);
            }
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
    }

    /**
     * Gives the tab at position the selected text colour and brings it into view.
     */
    public void setSelectedTab(int position) {
        mSelectedPosition = position;
        updateTabStyles();
        scrollToChild(position, 0);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        mIndicatorHeight = heightPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int sizePx) {
        mTextSize = sizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        updateTabStyles();
    }

    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the tab's left edge a little in from the strip's left edge.
        int scrollX = tab.getLeft() + offset - mTabPadding;
        // Clamped at 0 because, for the first tab, the left edge minus the padding is negative.
        // Example: a tab at left 200 px with mTabPadding 48 px scrolls to 152.
        smoothScrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();

        mPaint.setColor(mUnderlineColor);
        // The underline spans the whole tabs container along the bottom edge; the indicator is
        // drawn over it afterwards.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        // With no tabs, or a position past the last tab, only the underline is drawn.
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between two pages the indicator is drawn part way to the next tab.
        View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && nextTab != null) {
            // This is a linear blend of the two tabs' edges. Example: offset 0.25, current tab 0
            // to 100 and next tab 100 to 180 give left 25 and right 120.
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the scroll, and positionOffset runs from 0
            // towards 1 as the next page comes in.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Resetting the offset puts the indicator fully under the new page's tab until further
            // scroll events arrive.
            mCurrentPositionOffset = 0f;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The strip scrolls only once paging has stopped, so the tab row does not chase every
            // frame of a drag.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
