/*
 * Arranges child views in rows that wrap at the available width. onMeasure sizes the layout and
 * onLayout places the children, and both use the same wrapping rule, so they agree on where each
 * row breaks. Each row is as tall as its tallest child, and GONE children take no space in either
 * pass.
 */
package com.lorvolia.starsports.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them onto a new row when the next one does not
 * fit the width. Children's margins are not used; the layout's padding is.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row; otherwise the usable width is the spec
        // size less the horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int rowHeight = 0;
        int totalHeight = 0;
        int widestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A row breaks only when it already holds a child, so a child wider than maxWidth
            // still gets a row to itself. Example: maxWidth 300 and widths 120, 120, 100 give x
            // 120, then 240, and since 240 + 100 > 300 the third child starts a second row.
            if (x > 0 && x + childWidth > maxWidth) {
                totalHeight += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            widestRow = Math.max(widestRow, x);
        }
        // Adds the last row, which the loop never closes; with no visible children totalHeight
        // stays 0.
        totalHeight += rowHeight;

        // widestRow is the content width of the longest row; resolveSize fits it, and the height,
        // to the parent's specs.
        int width = resolveSize(widestRow + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so the right limit is the width less the
        // right padding; the wrap test mirrors the one in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
