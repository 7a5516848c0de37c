/*
 * Builds a horizontally scrolling bar of NavSourcesBarItemView entries, each identified by a
 * string id, and keeps a contiguous window of them, firstActiveIndex through lastActiveIndex, in
 * the ACTIVE state. The window is numberOfColumns items wide. Touching an item marks it PRESSED.
 * Releasing it restores its earlier state, moves the window to include it, scrolls the window into
 * view and notifies each listener registered under the model's LISTENER attribute. setItemActive
 * moves the window from code. Item state lives in each item's own model, so this view changes
 * items only by writing their STATE attribute.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSourcesBarItemView$Attributes;
import com.obsatro.navui.viewkit.NavSourcesBarView$Attributes;
import com.obsatro.navui.viewkit.NavSourcesBarItemView$ItemState;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavOnSourcesBarListener;
import com.obsatro.navui.viewkit.NavSourcesBarItemView;
import com.obsatro.navui.viewkit.NavSourcesBarView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSourcesBarView extends SigView<NavSourcesBarView$Attributes> implements NavSourcesBarView {

    private final SigHorizontalScrollView scrollView;
    private final ViewGroup itemContainer;
    /**
     * Inclusive window bounds. lastActiveIndex starts at 0 like firstActiveIndex, so index 0
     * counts as active before any item exists.
     */
    private int firstActiveIndex = 0;
    private int lastActiveIndex;
    /**
     * A flag use to identify the scrolling direction,
     * true means scrolling backward.
     */
    private boolean scrollingBackward;
    /**
     * Window width; setNumberOfExpandedColumns rejects values below 1.
     */
    private int numberOfColumns = 1;
    private final int itemSpacing;
    /**
     * Pixels left between the window's edge item and the viewport edge after a scroll.
     */
    private final int scrollMargin;
    /**
     * Also insets the visible bounds in activateIndex, so an item under a fading edge counts as
     * not visible.
     */
    private final int fadingEdgeLength;

    /**
     * State the touched item had when ACTION_DOWN arrived, restored on ACTION_UP or ACTION_CANCEL.
     * One field is shared by all items.
     */
    NavSourcesBarItemView$ItemState pressedItemState;

    public SigSourcesBarView(final ViewContext context, final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavSourcesBarView$Attributes.class);
        createView(
                SigFrameLayout.class,
                attrs,
                defStyle,
                R.attr.sourcesBarViewStyle,
                R.layout.sources_bar_view);

        scrollView = (SigHorizontalScrollView) findInterface(com.obsatro.navui.library.R.id.sourcesBarScrollView);
        itemContainer = (ViewGroup) rootView.findViewById(R.id.sourcesBarItemContainer);

        final TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.SourcesBarView, R.attr.sourcesBarViewStyle, 0);

        itemSpacing = a.getDimensionPixelSize(R.styleable.SourcesBarView_itemSpacing, 0);
        scrollMargin = a.getDimensionPixelSize(R.styleable.SourcesBarView_scrollMargin, 0);
        fadingEdgeLength = a.getDimensionPixelSize(R.styleable.SourcesBarView_fadingEdgeLength, 0);

        scrollView.setRestoreScrollX(false);
        scrollView.setFadingEdgeLength(fadingEdgeLength);
        scrollView.setFadingEdgeStrength(1);
        scrollView.setPageIndicatorEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        // The decelerating Scroller eases the smoothScrollBy calls made in activateIndex.
        scrollView.setScroller(new Scroller(androidContext, new DecelerateInterpolator()));
        boolean rtlEnabled = a.getBoolean(R.styleable.SourcesBarView_rtlEnabled, false);
        // The scroll view is registered for RTL adjustment only when rtlEnabled is true.
        if (rtlEnabled) {
            setRtlEnabled(rtlEnabled);
            addAdjustableGroup(scrollView);
        }
        getView().setFocusable(false);
        a.recycle();
    }

    @Override
    public void removeAllItems() {
        // Only the views are removed; the active window bounds keep their values.
        itemContainer.removeAllViews();
    }

    @Override
    public void removeItem(final String itemId) {
        final int itemIndex = indexOfItem(itemId);
        if (itemIndex != -1) {
            itemContainer.removeViewAt(itemIndex);

            // Margins are recomputed because the removed view may have been the first one, which
            // is the only one without a left margin.
            updateItemMargins();
        }
    }

    private boolean isInActiveRange(final int i) {
        return i >= firstActiveIndex && i <= lastActiveIndex;
    }

    /**
     * Linear search over the children by their ID attribute, returning -1 when none matches.
     * equals is called on the stored id, so every item must carry a non-null ID.
     */
    private int indexOfItem(final String itemId) {
        int result = -1;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            final NavSourcesBarItemView child = (NavSourcesBarItemView) ViewUtil
                    .getInterface(itemContainer.getChildAt(i));
            String id = child.getModel().getString(
                    NavSourcesBarItemView$Attributes.ID);

            if (id.equals(itemId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Moves the active window so it contains i, then scrolls if needed. With scrollToIndex the
     * window starts at i, or ends at the last item when too few items follow. Without it, the
     * window moves only when i is outside it, and i becomes the edge of the window in the
     * direction of travel. A -1 index or an empty container does nothing.
     */
    private void activateIndex(int i, final boolean scrollToIndex) {
        final int itemCount = itemContainer.getChildCount();
        if (itemCount > 0 && i != -1 && (scrollToIndex ? i != firstActiveIndex : !isInActiveRange(i))) {
            final int lastIndex = itemCount - 1;
            scrollingBackward = i < firstActiveIndex;
            // Skips the move when i is already the active edge at either end of the list, e.g.
            // scrolling to the last item while lastActiveIndex already equals it.
            if ((lastActiveIndex == i && lastActiveIndex == lastIndex) || (firstActiveIndex == i && firstActiveIndex == 0)) {
                return;
            }
            for (int j = firstActiveIndex; j <= lastActiveIndex; j++) {
                setItemState(j, NavSourcesBarItemView$ItemState.NORMAL);
            }
            // Example with 3 columns, 5 items and scrollToIndex true: i = 3 gives 3 - 1 + 3 = 5 >=
            // 5, so the window is pinned to the end with last = 4 and first = max(0, 2) = 2. i = 1
            // gives 3 < 5, so the window is 1..3.
            if (numberOfColumns > 1) {
                if (scrollToIndex) {
                    if (i - 1 + numberOfColumns >= itemCount) {
                        lastActiveIndex = itemCount - 1;
                        firstActiveIndex = Math.max(0, lastActiveIndex - (numberOfColumns - 1));
                    } else {
                        firstActiveIndex = i;
                        lastActiveIndex = firstActiveIndex + (numberOfColumns - 1);
                    }
                } else {
                    // Touch path: moving backward makes i the first column, and moving forward
                    // makes it the last. For example, 3 columns and a forward tap on i = 5 give
                    // window 3..5.
                    if (scrollingBackward) {
                        firstActiveIndex = i;
                        lastActiveIndex = firstActiveIndex + (numberOfColumns - 1);
                    } else {
                        lastActiveIndex = i;
                        firstActiveIndex = lastActiveIndex - (numberOfColumns - 1);
                    }
                }
            } else {
                firstActiveIndex = i;
                lastActiveIndex = i;
            }
            for (int j = firstActiveIndex; j <= lastActiveIndex; j++) {
                setItemState(j, NavSourcesBarItemView$ItemState.ACTIVE);
            }
            if (itemContainer.getChildCount() == 0) {
                return;
            }
            // getItemRect subtracts scrollX, so the item rect and the scroll view's hit rect are
            // compared in the same coordinate space.
            final Rect scrollViewBounds = new Rect();
            scrollView.getHitRect(scrollViewBounds);
            final Rect imin;

            if (scrollingBackward) {
                imin = getItemRect(firstActiveIndex);
            } else {
                imin = getItemRect(lastActiveIndex);
            }
            /*
             * Inset the rectangle with the length of the fading edge,
             * because of fading edges
             */
            scrollViewBounds.inset(fadingEdgeLength, 0);
            // Scrolls only when the leading item of the window is not wholly inside the inset
            // viewport.
            if (!scrollViewBounds.contains(imin)) {
                int scrollDeltaX;
                final Rect shift;
                if (scrollingBackward) {
                    shift = getItemRect(lastActiveIndex);
                } else {
                    shift = getItemRect(firstActiveIndex);
                }
                final int scrollX = scrollView.getScrollX();
                shift.offset(scrollX, 0); // offset with the offset of scroll view
                // Backward scrolling puts the last active item's right edge scrollMargin inside
                // the viewport's right edge. Forward scrolling puts the first active item's left
                // edge scrollMargin inside the left edge. For example, left 600 in content,
                // scrollX 100 and margin 20 give delta 480, so scrollX becomes 580.
                if (scrollingBackward) {
                    scrollDeltaX = shift.right + scrollMargin - scrollX - scrollView.getMeasuredWidth();
                } else {
                    scrollDeltaX = shift.left - scrollMargin - scrollX;
                }
                scrollView.smoothScrollBy(scrollDeltaX);
            }
        }
    }

    /**
     * Returns the child's hit rect in viewport coordinates. The end items are widened by the
     * container padding so that scrolling to an end also shows the padding. With one item only the
     * right padding is added, because the lastIndex check runs first.
     */
    private Rect getItemRect(final int index) {
        final int lastIndex = itemContainer.getChildCount() - 1;
        final Rect itemRect = new Rect();
        itemContainer.getChildAt(index).getHitRect(itemRect);
        itemRect.offset(-scrollView.getScrollX(), 0);
        if (index == lastIndex) {
            itemRect.right += itemContainer.getPaddingRight();
        } else if (index == 0) {
            itemRect.left -= itemContainer.getPaddingLeft();
        }
        return itemRect;
    }

    @Override
    public void setItemActive(final String itemId) {
        // An unknown id yields -1, which activateIndex ignores.
        activateIndex(indexOfItem(itemId), true);
    }

    @Override
    public void addItem(final String itemId, final CharSequence text) {
        // Duplicate ids are rejected because indexOfItem would only ever find the first of them.
        if (indexOfItem(itemId) != -1) {
            throw new IllegalArgumentException("item id already exists!");
        }
        NavSourcesBarItemView$ItemState itemState;
        // The new item takes index childCount and starts ACTIVE if that position already lies
        // inside the window, e.g. the first two items added while the window is 0..1.
        if (isInActiveRange(itemContainer.getChildCount())) {
            itemState = NavSourcesBarItemView$ItemState.ACTIVE;
        } else {
            itemState = NavSourcesBarItemView$ItemState.NORMAL;
        }
        final NavSourcesBarItemView item = viewContext.newView(NavSourcesBarItemView.class, context, null);
        item.getModel().putString(NavSourcesBarItemView$Attributes.ID, itemId);
        item.getModel().putCharSequence(NavSourcesBarItemView$Attributes.TEXT, text);
        item.getModel().putEnum(NavSourcesBarItemView$Attributes.STATE, itemState);
        // The listener looks the item up by id on each event instead of keeping an index, because
        // removals shift positions.
        item.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent ev) {
                final NavSourcesBarItemView item = (NavSourcesBarItemView) ViewUtil.getInterface(v);
                final NavSourcesBarItemView$ItemState itemState = (NavSourcesBarItemView$ItemState) item.getModel()
                        .getEnum(NavSourcesBarItemView$Attributes.STATE);
                final String id = item.getModel().getString(NavSourcesBarItemView$Attributes.ID);
                final int index = indexOfItem(id);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressedItemState = itemState;
                        setItemState(index, NavSourcesBarItemView$ItemState.PRESSED);
                        break;
                    case MotionEvent.ACTION_UP:
                        AudioUtils.playClickSound(v);
                        // Restoring the pre-press state first means an item that stays outside the
                        // moved window does not keep showing PRESSED. activateIndex then rewrites
                        // the states of the old and new windows.
                        setItemState(index, pressedItemState);
                        activateIndex(index, false);
                        // Each listener receives the id and the state the item had before the
                        // press.
                        for (NavOnSourcesBarListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnSourcesBarListener>getModelCallbacks(NavSourcesBarView$Attributes.LISTENER))) {
                            listener.onItemClicked(id, pressedItemState);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setItemState(index, pressedItemState);
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the view keeps receiving the later
                // ACTION_UP or ACTION_CANCEL of the same gesture.
                return true;
            }
        });
        itemContainer.addView(item.getView());

        updateItemMargins();
    }

    /**
     * Gives every item except the first a left margin of itemSpacing, so spacing appears only
     * between items. The container's children must use MarginLayoutParams.
     */
    private void updateItemMargins() {
        final int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = itemContainer.getChildAt(i);
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (i == 0) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = itemSpacing;
            }
        }
    }

    /**
     * Writing STATE into the item's model fires that item's own state listener, which applies the
     * colors and the switcher change.
     */
    private void setItemState(final int index, final NavSourcesBarItemView$ItemState itemState) {
        final NavSourcesBarItemView item = (NavSourcesBarItemView) ViewUtil.getInterface(itemContainer.getChildAt(index));
        if (item != null) {
            item.getModel().putEnum(NavSourcesBarItemView$Attributes.STATE,
                    itemState);
        }
    }

    /**
     * Resets the current window to NORMAL, keeps firstActiveIndex and resizes the window to number
     * items. For example, window 2..3 set to 3 columns becomes 2..4.
     */
    @Override
    public void setNumberOfExpandedColumns(final int number) {
        if (number <= 0) {
            throw new IllegalArgumentException("numberOfColumns must be greater than 0!");
        }
        numberOfColumns = number;
        for (int j = firstActiveIndex; j <= lastActiveIndex; j++) {
            setItemState(j, NavSourcesBarItemView$ItemState.NORMAL);
        }
        lastActiveIndex = firstActiveIndex + number - 1;
        for (int j = firstActiveIndex; j <= lastActiveIndex; j++) {
            setItemState(j, NavSourcesBarItemView$ItemState.ACTIVE);
        }
    }

    @Override
    public void setModel(final Model<NavSourcesBarView$Attributes> theModel) {
        // Only stores the model; its LISTENER callbacks are read when a touch ends.
        model = theModel;
    }

    /**
     * Get the active bar item indexes.
     * @return the first and the last index of the active items.
     */
    @Override
    public Pair<Integer, Integer> getActiveItemIndex() {
        // Returns the inclusive window bounds as a new Pair, with the first index first.
        Pair<Integer, Integer> index = new Pair<>(firstActiveIndex, lastActiveIndex);
        return index;
    }
}
