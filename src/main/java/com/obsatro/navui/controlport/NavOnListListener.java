package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.core.Model;

/**
 * Listener for the items and the scrolling of a {@link NavList}.
 */
public interface NavOnListListener extends Model$ModelCallback {

    /**
     * The scroll states of a list, those of {@link AbsListView.OnScrollListener}.
     */
    public enum ScrollState {
        /** The list is not scrolling. */
        IDLE,
        /** The user scrolls with a finger on the screen. */
        TOUCH_SCROLL,
        /** The list scrolls on after a fling. */
        FLING,
        /** A state the list does not know. */
        UNKNOWN
    }

    /**
     * Called when an item was clicked.
     * @param view the item view
     * @param item the data of the item
     * @param position the position of the item
     */
    void onItemClick(View view, Object item, int position);

    /**
     * Called when an item was selected.
     * @param view the item view
     * @param item the data of the item
     * @param position the position of the item
     */
    void onItemSelected(View view, Object item, int position);

    /**
     * Called when an item is touched.
     * @param view the item view
     * @param item the data of the item
     * @param position the position of the item
     * @param event the touch event
     */
    void onItemTouch(View view, Object item, int position, MotionEvent event);

    /**
     * Called when the list scrolled.
     * @param list the list
     */
    void onScroll(NavList list);

    /**
     * Called when the scroll state of the list changed.
     * @param view the list view
     * @param scrollState the new scroll state
     */
    void onScrollStateChanged(AbsListView view, ScrollState scrollState);

    /**
     * Called when moving up within the list went past its first item.
     * @param view the list view
     * @return true when the listener handled it
     */
    default boolean onReachedTop(View view) {
        return false;
    }

    /**
     * Called when moving down within the list went past its last item.
     * @param view the list view
     * @return true when the listener handled it
     */
    default boolean onReachedBottom(View view) {
        return false;
    }

    /**
     * Called when an item was long pressed.
     * @param view the item view
     * @param position the position of the item
     * @return true when the listener handled it
     */
    default boolean onItemLongPressed(View view, int position) {
        return false;
    }

    /**
     * Called when the selection crossed the upper boundary of the visible items.
     * @param view the list view
     * @return true when the listener handled it
     */
    default boolean onTopBoundaryCrossed(View view) {
        return false;
    }

    /**
     * Called when the selection crossed the lower boundary of the visible items.
     * @param view the list view
     * @return true when the listener handled it
     */
    default boolean onBottomBoundaryCrossed(View view) {
        return false;
    }
}
