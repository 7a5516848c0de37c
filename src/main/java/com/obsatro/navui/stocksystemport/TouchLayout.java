/*
 * Frame layout that widens the touch targets of controls implementing NavExtendedHitAreaControl.
 * Each layout pass clears the stored hit areas and posts a scan 750 ms later. The scan walks the
 * view tree and records, in window coordinates, each shown control's bounds and its enlarged area.
 * A single-pointer touch that lands in an enlarged area is shifted to the nearest point just
 * inside the control before normal dispatch. When enabled, the areas are drawn over the children
 * for inspection.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Layout which perform detection for extended touch area.
 */
public class TouchLayout extends FrameLayout {

    /**
     * The paints are shared by all instances: translucent red fills the outer area, red outlines
     * it and blue outlines the inner control bounds.
     */
    private static final Paint fillPaint = new Paint();

    private static final Paint outerStrokePaint = new Paint();

    private static final Paint innerStrokePaint = new Paint();

    static {
        fillPaint.setColor(Color.RED);
        fillPaint.setAlpha(80);
        fillPaint.setStyle(Style.FILL);

        outerStrokePaint.setColor(Color.RED);
        outerStrokePaint.setStyle(Style.STROKE);
        outerStrokePaint.setStrokeWidth(2.0f);

        innerStrokePaint.setColor(Color.BLUE);
        innerStrokePaint.setStyle(Style.STROKE);
        innerStrokePaint.setStrokeWidth(1.0f);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so the delayed hit-area scan
     * runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Empty from a layout pass until the scheduled scan runs, so no touch is redirected during
     * those 750 ms.
     */
    private Collection<TouchLayout$ControlHitArea> hitAreas;

    public TouchLayout(final Context context) {
        super(context);
        initHitAreas();
    }

    public TouchLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initHitAreas();
    }

    public TouchLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initHitAreas();
    }

    private void initHitAreas() {
        hitAreas = new ArrayList<TouchLayout$ControlHitArea>();
    }

    private boolean hitAreaVisible;

    /**
     * Only sets the flag; the overlay appears on the next draw, which collectHitAreas requests
     * when the flag is on.
     */
    public void setHitAreaVisible(final boolean visible) {
        hitAreaVisible = visible;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        // Children are drawn first, so the overlay sits on top of them.
        super.dispatchDraw(canvas);

        if (hitAreaVisible) {
            for (TouchLayout$ControlHitArea area : hitAreas) {
                if (Log.verboseEnabled) {
                    new StringBuilder("outer [").append(area.outerRect.left).append(", ").append(area.outerRect.top)
                            .append(", ").append(area.outerRect.right).append(", ").append(area.outerRect.bottom)
                            .append("], inner [").append(area.innerRect.left).append(", ").append(area.innerRect.top)
                            .append(", ").append(area.innerRect.right).append(", ").append(area.innerRect.bottom)
                            .append("]");
                }
                canvas.drawRect(area.outerRect.left, area.outerRect.top, area.outerRect.right, area.outerRect.bottom,
                        fillPaint);
                canvas.drawRect(area.outerRect.left, area.outerRect.top, area.outerRect.right, area.outerRect.bottom,
                        outerStrokePaint);
                canvas.drawRect(area.innerRect.left, area.innerRect.top, area.innerRect.right, area.innerRect.bottom,
                        innerStrokePaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Multi-touch events pass through unchanged.
        if (ev.getPointerCount() == 1) {
            final int[] origin = new int[] {
                    0, 0
            };
            // Adds this view's window position to the event's local coordinates, putting them in
            // the same window coordinates as the stored rectangles.
            getLocationInWindow(origin);
            final int x = origin[0] + (int) ev.getX();
            final int y = origin[1] + (int) ev.getY();

            // The first matching area wins, so where enlarged areas overlap, the order of
            // collection decides.
            for (TouchLayout$ControlHitArea area : hitAreas) {
                if (area.outerRect.contains(x, y)) {
                    final int newX;
                    // Example: inner [100,100,200,150] and a touch at (90,160) inside the outer
                    // area give newX 101 and newY 149. Rect.contains excludes right and bottom, so
                    // the -1 and +1 keep the point inside.
                    if (x >= area.innerRect.right) {
                        newX = area.innerRect.right - 1;
                    } else if (x <= area.innerRect.left) {
                        newX = area.innerRect.left + 1;
                    } else {
                        newX = x;
                    }
                    final int newY;
                    if (y >= area.innerRect.bottom) {
                        newY = area.innerRect.bottom - 1;
                    } else if (y <= area.innerRect.top) {
                        newY = area.innerRect.top + 1;
                    } else {
                        newY = y;
                    }

                    // Moves the same event object in place, so the children receive the corrected
                    // position.
                    ev.offsetLocation(newX - x, newY - y);
                    break;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops repeated layout passes from posting more than one pending scan; it is reset inside the
     * runnable before the scan runs.
     */
    boolean refreshScheduled = false;

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout passes while a scan is pending neither clear nor reschedule, so the areas reflect
        // positions at the time the runnable runs.
        if (!refreshScheduled) {
            // refresh hit areas
            hitAreas.clear();

            handler.postDelayed(new Runnable() {

                public void run() {
                    refreshScheduled = false;

                    // Starts at this layout with no child filter.
                    collectHitAreas(TouchLayout.this, null);
                }
            }, 750);
            refreshScheduled = true;
        }
    }

    /**
     * Adds to hitAreas without clearing it. A non-null onlyTarget limits this level to that one
     * child, and nested groups are scanned in full.
     */
    final void collectHitAreas(final ViewGroup group, final View onlyTarget) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            final View v = group.getChildAt(i);
            if (onlyTarget != null && v != onlyTarget) {
                continue;
            }

            if (v instanceof NavExtendedHitAreaControl) {
                final NavExtendedHitAreaControl control = (NavExtendedHitAreaControl) v;

                // isShown() is false if this view or any ancestor is not visible.
                if (v.isShown()) {
                    final Rect outerRect = control.getExtendedHitArea();
                    // The four fields are margins to add on each side, not coordinates; all zeros
                    // means no extension, so the control is skipped.
                    if (outerRect.left != 0 || outerRect.top != 0 || outerRect.right != 0 || outerRect.bottom != 0) {
                        final int[] location = new int[] {
                                0, 0
                        };

                        v.getLocationInWindow(location);
                        final int controlLeft = location[0];
                        final int controlTop = location[1];
                        final int controlRight = location[0] + v.getWidth();
                        final int controlBottom = location[1] + v.getHeight();

                        // Example: a 40x30 control at window (50,60) with margins 10,5,10,5 gives
                        // inner [50,60,90,90] and outer [40,55,100,95].
                        final int extendedLeft = (controlLeft - outerRect.left);
                        final int extendedTop = (controlTop - outerRect.top);
                        final int extendedRight = (controlRight + outerRect.right);
                        final int extendedBottom = (controlBottom + outerRect.bottom);

                        // Controls with zero width or height are not recorded.
                        if (controlRight - controlLeft != 0 && controlBottom - controlTop != 0) {
                            final TouchLayout$ControlHitArea hitArea = new TouchLayout$ControlHitArea(controlLeft,
                                    controlTop, controlRight, controlBottom, extendedLeft, extendedTop, extendedRight,
                                    extendedBottom);

                            hitAreas.add(hitArea);
                        }
                    }
                }
            } else if (v instanceof ViewAnimator) {
                final ViewAnimator swipeView = (ViewAnimator) v;
                collectHitAreas((ViewGroup) v, swipeView.getCurrentView());
            } else if (v instanceof ViewGroup) {
                // A control that is itself a ViewGroup was handled above and is not descended
                // into.
                collectHitAreas((ViewGroup) v, null);
            }
        }

        // Each recursive call also invalidates, so a deep tree requests several redraws.
        if (hitAreaVisible) {
            invalidate();
        }
    }
}
