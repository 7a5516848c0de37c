package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Menus provide the primary navigation for applications. The root menu is typically comprised of video feeds,
 * functions, entertainment options, and settings. This control view group keeps track of items through an adapter,
 * similar to ListView and Gallery. Menu items can be provided through a common adapter.
 */
public interface NavActionMenuView extends NavView<NavActionMenuView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavActionMenuView. For each
     * attribute, the return type is mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes /* NO_UCD Name suffixed with Attributes */{

        /**
         * Whether or not paging buttons should be shown. A paging button will only be shown if there's an item in that
         * direction
         */
        PAGING_BUTTONS(Boolean.class),
        /**
         * Whether or not the area outside the action menu items should respond to scroll events
         */
        EXTENDED_TOUCHABLE_SCROLL_AREA(Boolean.class),
        /**
         * Whether or not a single swipe on a partially visible item should have the same effect as clicking the
         * partially visible item. If set to false, the NavActionMenuItemView#Attributes#PARTIALLY_VISIBLE property can
         * be used to determine if the menu item is partially visible.
         */
        SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK(Boolean.class),
        /**
         * A {@link NavOnActionMenuListener}
         */

        MENU_LISTENER(NavOnActionMenuListener.class),
        /**
         * Whether or not the gloveFriendly mode is enabled.
         */
        GLOVE_FRIENDLY_MODE_ENABLED(Boolean.class),
        /**
         * Whether or not fading of page indicator is enabled.
         */
        ENABLE_PAGE_INDICATOR_FADING(Boolean.class),
        /**
         * Whether or not the action menu wants the input focus.
         */
        FOCUS_MODE(Boolean.class),
        /**
         * Updates the focus.
         */
        FOCUS_ID(String.class),
        /**
         * The top offset for the page buttons.
         */
        PAGE_BUTTONS_TOP_OFFSET(Integer.class),

        /**
         * The current edit mode of the action menu. The mode determines how items are displayed and what their enabled
         * state is.
         */
        EDIT_MODE(EditMode.class),;

        /**
         * EDIT_MODE uses NavActionMenuView.EditMode with three values, not the item view's
         * five-value enum of the same simple name.
         */
        private final Class<?> valueType;

        /**
         * Each constant passes the class its value must have. The ",;" ending the list is legal,
         * so constants can be appended before the semicolon.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return valueType;
        }

    }

    /**
     * The edit mode of a {@link NavActionMenuView}.
     */
    enum EditMode {
        /**
         * The edit mode is explicitly 'off'.
         */
        NONE(0),
        /**
         * The action menu is in edit mode. User are able to change the order of the items in the menu.
         */
        EDIT(1),
        /**
         * An action item is in move mode. The action items in the menu will adjust their appearance to indicate that an
         * item is being moved.
         */
        MOVE(2);

        /**
         * Stable int code used by fromInt and getValue. It stays the same if the constants are
         * reordered, unlike ordinal().
         */
        private final int value;

        EditMode(final int val) {
            value = val;
        }

        /**
         * Retrieve the edit mode that corresponds to the integer value.
         * 
         * @param val The edit mode as an int.
         * @return The corresponding Edit Mode.
         */
        public static EditMode fromInt(final int val) {
            // Linear scan over the constants. Any code other than 0, 1 or 2, such as -1 or 3,
            // falls back to NONE instead of throwing.
            for (EditMode mode : EditMode.values()) {
                if (mode.getValue() == val) {
                    // The codes are distinct, so at most one constant can match.
                    return mode;
                }
            }
            // Default to 'not in edit mode'.
            return NONE;
        }

        /**
         * Returns true if this edit mode should be considered as 'currently editing'. Returns false for
         * {@link #NONE}.
         * 
         * @return True for {@link #EDIT} and {@link #MOVE}, false for {@link #NONE}.
         */
        public final boolean isEditing() {
            // NONE is the only non-editing mode. A new constant returns false here unless it is
            // added to this expression.
            return this == EDIT || this == MOVE;
        }

        /**
         * Inverse of fromInt: fromInt(m.getValue()) returns m for every constant.
         */
        public final int getValue() {
            return value;
        }

    }

    /**
     * Adds the specified item to this {@link NavActionMenuView}.
     * 
     * @param item The item to add
     * @param isPrimary Whether or not this item is primary or not
     */
    void addItem(NavActionMenuItemView item, boolean isPrimary);

    /**
     * Returns the item at the specified position
     * 
     * @param position The position where to retrieve the item from
     * @return The item in the {@link NavActionMenuView} at that position.
     */
    NavActionMenuItemView getItemAt(int position);

    /**
     * Returns the item with the provided ID
     * 
     * @param id The ID of the item to retrieve
     * @return The item with the provided ID, or <code>null</code> if it wasn't found.
     */
    NavActionMenuItemView getItemBy(String id);

    /**
     * Returns the item with the matching text
     * 
     * @param text The text of the item to retrieve
     * @return The item with the provided String as text, or <code>null</code> if it wasn't found
     */
    NavActionMenuItemView getItemByText(String text);

    /**
     * Returns the number of items added to this {@link NavActionMenuView}.
     * 
     * @return The number of items
     */
    int getItemCount();

    /**
     * Inserts the specified item into this {@link NavActionMenuView} at the specified index. If the item is inserted at
     * a position occupied by a partially visible item, the item that was at that position needs to be visible at the
     * correct position afterwards.
     * 
     * @param item The item to add
     * @param insertId The string ID of the item to insert the item after.
     */
    void insertItem(NavActionMenuItemView item, String insertId);

    /**
     * Removes all items from this {@link NavActionMenuView}.
     */
    void removeAllItems();

    /**
     * Removes the item with the provided ID from the {@link NavActionMenuView}.
     * 
     * @param id The ID of the item to remove
     */
    void removeItem(String id);

    /**
     * Resets the state of this action menu.
     */
    void reset();

}
