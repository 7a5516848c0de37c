package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatro.navui.core.Model;

/**
 * The NavUI list interface: a scrollable list of items from a list adapter, with optional scroll
 * buttons.
 */
public interface NavList extends NavControl<NavList.Attributes> {

    /**
     * Sets how items can be selected.
     * @param selectionMode the selection mode
     */
    void setSelectionMode(SelectionMode selectionMode);

    /** @return the positions of the selected items */
    SparseBooleanArray getSelectedItemPositions();

    /**
     * Selects or deselects an item.
     * @param position the position of the item
     * @param selected whether it is selected
     */
    void setItemSelected(int position, boolean selected);

    /**
     * @param position the position of the item
     * @return whether the item is selected
     */
    boolean isItemSelected(int position);

    /**
     * Jumps to an item.
     * @param position the position of the item
     */
    void setSelection(int position);

    /**
     * Scrolls smoothly to an item.
     * @param position the position of the item
     */
    void smoothScrollToPosition(int position);

    /** Makes the list ignore touches. */
    void disableTouch();

    /** @return whether the content is longer than the list, so scroll buttons are needed */
    boolean needsScrollButtons();

    /**
     * Adds a view above the items.
     * @param view the view
     * @param data the data of the view
     * @param isSelectable whether it can be selected
     */
    void addHeaderView(View view, Object data, boolean isSelectable);

    /**
     * Adds a view below the items.
     * @param view the view
     * @param data the data of the view
     * @param isSelectable whether it can be selected
     */
    void addFooterView(View view, Object data, boolean isSelectable);

    /** @return new layout parameters for a view of an item of this list */
    ViewGroup.LayoutParams getNewListItemLayoutParams();

    /**
     * @param position the position of the item
     * @return the view of the item, or null when it is not shown
     */
    View getListItemAt(int position);

    /** Scrolls up by one page. */
    void scrollUp();

    /** Scrolls down by one page. */
    void scrollDown();

    /** @return whether the list shows its first item at the top */
    boolean reachedTop();

    /** @return whether the list shows its last item at the bottom */
    boolean reachedBottom();

    /**
     * Scrolls the list by whole items, up for a negative count.
     * @param items the number of items to scroll by
     * @return false when the list is already at that end and did not scroll
     */
    boolean scrollBy(int items);

    /** Selects the item before the selected one, if there is one. */
    void selectPreviousItem();

    /** Selects the item after the selected one, or the first item when none is selected. */
    void selectNextItem();

    /**
     * @return the list view that holds the item views.
     */
    ListView getNavListView();

    /** How the items of a list can be selected. */
    public enum SelectionMode {
        /** No selection. */
        NONE,
        /** One item at a time. */
        SINGLE,
        /** Any number of items. */
        MULTIPLE
    }

    /** The keys of the model of a NavList, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The adapter of the items. Possible type is {@link ListAdapter}. */
        LIST_ADAPTER(ListAdapter.class),

        /** The listener of the items. Possible type is {@link NavOnListListener}. */
        LIST_CALLBACK(NavOnListListener.class),

        /** Whether the items can take the focus. */
        FOCUS_MODE(Boolean.class),

        /** Whether the scroll buttons are shown. */
        SCROLL_BUTTONS_VISIBLE(Boolean.class),

        /** Whether fast scrolling is enabled. */
        FAST_SCROLL_ENABLED(Boolean.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
