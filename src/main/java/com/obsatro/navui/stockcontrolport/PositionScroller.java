/*
 * Animates a ListView toward a target row in small steps. scrollToPosition measures how far the
 * row is from the visible range, picks a scroll mode and a per-step duration, stores them in
 * fields and posts this object to the list's message queue. Each run reads the current layout,
 * issues one smoothScrollBy and reposts itself until the target is visible or the mode's stop
 * condition is met. Modes 1 and 2 scroll down and up freely, modes 3 and 4 do the same while
 * keeping the row in lastPosition on screen, and mode 5 places the target row at offset pixels
 * from the top. The setup call and the posted runs share all of this state, so only one scroll is
 * tracked at a time.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

class PositionScroller implements Runnable {
    /**
     * Used only to read the scaled fading edge length in the constructor.
     */
    private Context context;

    private ListView listView;

    /**
     * Row the current scroll must bring into view. scrollToPosition sets it, and run reads it to
     * decide when to stop reposting.
     */
    private int targetPosition;

    /**
     * Chooses the branch in run: 1 scrolls down, 2 scrolls up, 3 and 4 scroll down and up while
     * keeping lastPosition visible, and 5 moves the target to offset. Any other value makes run do
     * nothing.
     */
    private int scrollMode;

    /** Position to keep visible while scrolling, or -1 for none. */
    private int lastPosition;

    /**
     * Row used as a progress marker in the previous step. When a run sees the same row again, the
     * layout has not moved yet, so it reposts without scrolling. It is reset to -1, which matches
     * no row, at the start of each scroll.
     */
    private int lastScrolledPosition;

    /**
     * Milliseconds given to each smoothScrollBy step, computed as MAX_TRANSITION_TIME divided by
     * the number of rows to travel.
     */
    private int scrollDuration;

    /**
     * Target pixel distance from the list top, used by mode 5.
     */
    private int offset;

    /**
     * Extra pixels scrolled past an edge row so that the row ends outside the faded strip.
     */
    private final int fadingEdgeLength;

    private static final int MAX_TRANSITION_TIME = 400;

    PositionScroller(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;

        ViewConfiguration vc = ViewConfiguration.get(this.context);
        fadingEdgeLength = vc.getScaledFadingEdgeLength();
    }

    /**
     * Scroll so that the specified position is visible on screen.
     * @param position new position to show
     * @param keepVisible position to try to keep visible, -1 to not try to
     *            keep anything visible
     */
    final void scrollToPosition(int position, int keepVisible) {
        // Cancel a previous scroll if there is one
        cancelPendingScroll();
        // Without a row to keep visible, only modes 1 and 2 are used. A row at or above the first
        // visible row scrolls up until it shows fully. Example: first 10, last 19, position 21
        // gives a travel of 3 rows, mode 1 and 400 / 3 = 133 ms per step.
        if (keepVisible == -1) {
            cancelPendingScroll();
            final int firstPos = listView.getFirstVisiblePosition();
            final int lastPos = listView.getChildCount() + firstPos - 1;
            int viewTravelCount;
            if (position <= firstPos) {
                viewTravelCount = firstPos - position + 1;
                scrollMode = 2;
            } else {
                // A position equal to lastPos still scrolls, because the last child may be only
                // partly shown.
                if (position < lastPos) {
                    // position already visible
                    return;
                }
                viewTravelCount = position - lastPos + 1;
                scrollMode = 1;
            }

            if (viewTravelCount > 0) {
                scrollDuration = MAX_TRANSITION_TIME / viewTravelCount;
            } else {
                scrollDuration = MAX_TRANSITION_TIME;
            }
            this.targetPosition = position;
            this.lastPosition = -1;
            lastScrolledPosition = -1;
            // The first step runs later from the list's message queue, so this call returns before
            // any scrolling happens.
            listView.post(this);
        } else {
            final int firstPos = listView.getFirstVisiblePosition();
            final int lastPos = listView.getChildCount() + firstPos - 1;
            int viewTravelCount;
            if (position <= firstPos) {
                // The rows between the kept row and the bottom edge limit how far the list can
                // move up. Example: first 10, last 19, keepVisible 15, position 5 gives a bound of
                // 4, room for 3 rows and a need for 6, so mode 4 stops short with the kept row
                // still on screen, at 400 / 3 = 133 ms per step.
                final int boundPosFromLast = lastPos - keepVisible;
                if (boundPosFromLast <= 0) {
                    // the position to keep visible would leave the screen
                    return;
                }
                final int posTravel = firstPos - position + 1;
                viewTravelCount = boundPosFromLast - 1;
                // When there is enough room, plain mode 2 is used with the full travel.
                if (viewTravelCount < posTravel) {
                    scrollMode = 4;
                } else {
                    scrollMode = 2;
                    viewTravelCount = posTravel;
                }
            } else {
                if (position < lastPos) {
                    // position already visible
                    return;
                }
                // Going down, the rows above the kept row limit the travel. Example: first 10,
                // keepVisible 12, last 19, position 25 gives room for 2 - 1 = 1 row and a need for
                // 7, so mode 3 runs at 400 ms per step.
                viewTravelCount = keepVisible - firstPos;
                if (viewTravelCount <= 0) {
                    // the position to keep visible would leave the screen
                    return;
                }
                final int posTravel = position - lastPos + 1;
                viewTravelCount--;
                if (viewTravelCount < posTravel) {
                    scrollMode = 3;
                } else {
                    scrollMode = 1;
                    viewTravelCount = posTravel;
                }
            }

            if (viewTravelCount > 0) {
                scrollDuration = MAX_TRANSITION_TIME / viewTravelCount;
            } else {
                scrollDuration = MAX_TRANSITION_TIME;
            }
            this.targetPosition = position;
            // Remembered so that run can stop before this row is pushed off screen.
            this.lastPosition = keepVisible;
            lastScrolledPosition = -1;
            listView.post(this);
        }
    }

    /**
     * Removes only queued runs of this object, so an earlier scroll stops reposting before the new
     * state takes effect.
     */
    private void cancelPendingScroll() {
        listView.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Each run reads fresh layout values, because the previous smoothScrollBy may have changed
        // which rows are attached.
        final int listHeight = listView.getHeight();
        final int first = listView.getFirstVisiblePosition();
        switch (scrollMode) {
            case 1: {
                // scroll down until the target position is visible
                final int lastViewIndex = listView.getChildCount() - 1;
                final int lastPos = first + lastViewIndex;
                // With no children, nothing is scrolled and nothing is reposted, so the scroll
                // ends.
                if (lastViewIndex >= 0) {
                    // When the last visible row is unchanged since the previous step, the earlier
                    // scroll is still settling, so this run only reposts.
                    if (lastPos == lastScrolledPosition) {
                        // no progress since the last step, try again
                        listView.post(this);
                        break;
                    }

                    final View lastView = listView.getChildAt(lastViewIndex);
                    final int lastViewHeight = lastView.getHeight();
                    // Scrolls by the hidden part of the last child plus a margin: the fading edge
                    // length, or the bottom padding when that child is the final adapter row.
                    // Example: with height 800, a child top of 760 and a child height of 100, 40
                    // pixels show, so a 20 pixel edge gives a scroll of 60 + 20 = 80.
                    final int lastViewPixelsShowing = listHeight - lastView.getTop();
                    final int extraScroll = lastPos < listView.getCount() - 1
                            ? fadingEdgeLength : listView.getPaddingBottom();
                    listView.smoothScrollBy(extraScroll + (lastViewHeight - lastViewPixelsShowing),
                            scrollDuration);

                    lastScrolledPosition = lastPos;
                    // Stops reposting once the last visible row reaches the target.
                    if (lastPos < targetPosition) {
                        listView.post(this);
                    }
                }
                break;
            }
            case 2: {
                // scroll up until the target position is visible
                if (first == lastScrolledPosition) {
                    // no progress since the last step, try again
                    listView.post(this);
                    break;
                }

                final View child = listView.getChildAt(0);
                if (child != null) {
                    // A partly hidden child has a top of zero or less. Subtracting the fading
                    // edge, or the top padding at the first row, gives a negative amount that
                    // scrolls up. Example: a top of -30 with a 20 pixel edge scrolls by -50.
                    final int visibleTop = first > 0 ? fadingEdgeLength : listView.getPaddingTop();
                    listView.smoothScrollBy(child.getTop() - visibleTop, scrollDuration);

                    lastScrolledPosition = first;
                    // Keeps reposting until the first visible row is at or above the target.
                    if (first > targetPosition) {
                        listView.post(this);
                    }
                }
                break;
            }
            case 3: {
                // scroll down while keeping lastPosition visible
                final int childCount = listView.getChildCount();
                // Steps only while the kept row is not yet the first visible row, more than one
                // child is attached and rows remain below the screen; otherwise the scroll ends.
                if (first != lastPosition && childCount > 1
                        && childCount + first < listView.getCount()) {
                    final int nextPos = first + 1;
                    if (nextPos == lastScrolledPosition) {
                        // no progress since the last step, try again
                        listView.post(this);
                        break;
                    }

                    final View nextView = listView.getChildAt(1);
                    final int nextViewHeight = nextView.getHeight();
                    final int nextViewTop = nextView.getTop();
                    final int extraScroll = fadingEdgeLength;
                    // Before the kept row comes next, pushes the second child's bottom up to the
                    // fading edge, moving about one row per step. The amount is clamped at zero so
                    // it never scrolls backwards.
                    if (nextPos < lastPosition) {
                        listView.smoothScrollBy(Math.max(0, nextViewTop + nextViewHeight - extraScroll),
                                scrollDuration);
                        lastScrolledPosition = nextPos;
                        listView.post(this);
                        break;
                    }
                    // Once the kept row is second, aligns its top just below the fading edge and
                    // stops; if it is already there, nudges by one edge length.
                    if (nextViewTop > extraScroll) {
                        listView.smoothScrollBy(nextViewTop - extraScroll, scrollDuration);
                        break;
                    }
                    listView.smoothScrollBy(fadingEdgeLength, scrollDuration);
                }
                break;
            }
            case 4: {
                // scroll up while keeping lastPosition visible
                final int lastViewIndex = listView.getChildCount() - 2;
                if (lastViewIndex >= 0) {
                    final int lastPos = first + lastViewIndex;
                    if (lastPos == lastScrolledPosition) {
                        // no progress since the last step, try again
                        listView.post(this);
                        break;
                    }

                    final View lastView = listView.getChildAt(lastViewIndex);
                    final int lastViewHeight = lastView.getHeight();
                    final int lastViewTop = lastView.getTop();
                    final int lastViewPixelsShowing = listHeight - lastViewTop;
                    lastScrolledPosition = lastPos;

                    // While that child is below the kept row, scrolls up by its shown part minus
                    // the edge and keeps going.
                    if (lastPos > lastPosition) {
                        listView.smoothScrollBy(-(lastViewPixelsShowing - fadingEdgeLength),
                                scrollDuration);
                        listView.post(this);
                        break;
                    }

                    // When that child is the kept row, moves its bottom down to one fading edge
                    // above the list bottom and stops.
                    final int bottom = listHeight - fadingEdgeLength;
                    final int lastViewBottom = lastViewTop + lastViewHeight;
                    if (bottom > lastViewBottom) {
                        listView.smoothScrollBy(-(bottom - lastViewBottom), scrollDuration);
                        break;
                    }
                    listView.smoothScrollBy(-fadingEdgeLength, scrollDuration);
                }
                break;
            }
            case 5: {
                // move the target position to the given offset from the top
                if (lastScrolledPosition == first) {
                    // no progress since the last step, try again
                    listView.post(this);
                    break;
                }

                lastScrolledPosition = first;

                final int childCount = listView.getChildCount();
                final int position = targetPosition;
                final int lastPos = first + childCount - 1;

                int viewTravelCount = 0;
                // Counts the rows between the target and the visible range; the count is zero when
                // the target is on screen.
                if (position < first) {
                    viewTravelCount = first - position + 1;
                } else if (position > lastPos) {
                    viewTravelCount = position - lastPos;
                }

                // at most one screen per step
                final float distance = Math.min(Math.abs((float) viewTravelCount / childCount), 1f);

                // Example: 10 children and a target 15 rows below the last give 1.5, capped at 1,
                // so each step moves one full list height. A target 5 rows above the first gives 6
                // / 10 of the height upward.
                if (position < first) {
                    listView.smoothScrollBy((int) (distance * -listView.getHeight()), scrollDuration);
                    listView.post(this);
                    break;
                }
                if (position > lastPos) {
                    listView.smoothScrollBy((int) (distance * listView.getHeight()), scrollDuration);
                    listView.post(this);
                    break;
                }

                // Once the target is visible, scrolls so its top lands at offset, with the
                // duration scaled by the fraction of the height moved. Example: a top of 300,
                // offset 100, height 800 and a 400 ms step give 200 pixels over 100 ms.
                final int moveBy = listView.getChildAt(position - first).getTop() - offset;
                listView.smoothScrollBy(moveBy, (int) (scrollDuration * ((float) moveBy / listView
                        .getHeight())));
                break;
            }
            default:
                break;
        }
    }

}
