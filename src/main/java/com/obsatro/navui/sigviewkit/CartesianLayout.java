/*
 * Positions children by absolute offsets. onMeasure measures each visible child at the size in its
 * LayoutParams and sizes the layout to enclose them all, then onLayout places each child at its
 * offsets with that measured size. The checkLayoutParams and generate overrides make every child
 * carry these LayoutParams, which both passes cast to.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that places each child at the x/y offset held in its {@link LayoutParams}, measured at
 * its own width and height. The timeline and the light box move their markers and pins by
 * changing these offsets.
 */
public class CartesianLayout extends ViewGroup {

    /**
     * The size of a child and its position in the parent: left and top offsets in pixels.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Read in both the measure and the layout pass, so a changed offset shows only after a new
         * layout.
         */
        public int leftOffset;

        public int topOffset;

        public LayoutParams(final int width, final int height, final int leftOffset, final int topOffset) {
            super(width, height);
            this.leftOffset = leftOffset;
            this.topOffset = topOffset;
        }

        /**
         * XML attributes give width and height only; the offsets keep their default of 0.
         */
        public LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Only width and height are copied; the offsets start at 0.
         */
        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public CartesianLayout(final Context context) {
        super(context);
    }

    public CartesianLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The content size is the far edge of the farthest child.
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // GONE children are neither measured nor counted, so they take no space; onLayout
            // skips the same children.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width), childSpec(lp.height));
            // A child at leftOffset 40 measured 100 wide pushes right to 140, unless another child
            // reaches further.
            right = Math.max(right, lp.leftOffset + child.getMeasuredWidth());
            bottom = Math.max(bottom, lp.topOffset + child.getMeasuredHeight());
        }
        // resolveSize fits the content size to the parent's spec: EXACTLY gives the spec size,
        // AT_MOST caps it, and UNSPECIFIED keeps it.
        setMeasuredDimension(resolveSize(Math.max(right, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(bottom, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * A fixed size of 0 or more is imposed exactly; MATCH_PARENT and WRAP_CONTENT are negative and
     * both leave the child free to choose its own size.
     */
    private static int childSpec(final int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The offsets are relative to this layout's own top-left corner, so l and t are not
            // added.
            child.layout(lp.leftOffset, lp.topOffset, lp.leftOffset + child.getMeasuredWidth(),
                    lp.topOffset + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get their natural size at the top-left corner.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
