package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.util.SparseBooleanArray;
import android.widget.ListAdapter;
import com.obsatro.navui.core.Model;

/**
 * A NavUI contextual menu interface.
 */
public interface NavContextualMenu extends NavControl<NavContextualMenu.Attributes> {

    /**
     * Sets the selection mode of the contextual menu.
     */
    void setSelectionMode(NavList.SelectionMode selectionMode);

    /**
     * Get the button with the current text. This button can be used to set an icon or a
     * longClickListener.
     * @return NavButton with the current text.
     */
    NavButton getButton();

    /**
     * This method will return if the current contextual menu item is selected.
     * @param index Index of checkable item.
     * @return true if the item is selected
     */
    boolean isItemSelected(int index);

    /**
     * This method will update the selection state of the current contextual menu item.
     * @param item Index of checkable item.
     * @param selected State of checkable item.
     */
    public void setItemSelected(int item, boolean selected);

    /**
     * get the item count.
     * @return nr of items in the menu.
     */
    int getItemCount();

    /**
     * get the visible item count.
     * @return nr of items visible in the menu.
     */
    int getVisibleItemCount();

    /**
     * This method will return the position indices of the currently selected contextual menu
     * items.
     * @return SparseBooleanArray containing the indices of the selected items.
     */
    SparseBooleanArray getSelectedItemPositions();


     /**
     * Measure the width of this contextual menu.
     * @return The width.
     */
    int measureCompactWidth();

    /**
     * Method will end the current sub menu, and return to the previous menu.
     * @return false if this call has no effect
     */
    boolean previousMenu();

    /**
     * Returns true if this contextual menu is the root menu in the sequence of contextual menus
     * and therefore does not have a parent menu.
     *
     * @return True if this contextual menu is the root menu. False if there is a parent menu.
     */
    boolean isRootMenu();

    /**
     * This holds a possible set of attributes/properties that can be applied to NavContextualMenu instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the menu adapter.<br>
         * Possible type is {@link ListAdapter}.
         */
        LIST_ADAPTER(ListAdapter.class),

        /**
         * Property containing the sub menu callback method
         */
        LIST_CALLBACK(NavOnContextualMenuListener.class),

        /**
         * Property containing the button text.<br>
         * Possible type is {@link CharSequence}
         */
        BUTTON_TEXT(CharSequence.class),

        /**
         * Property containing the visibility of the pointer.<br>
         * Possible type is {@link Boolean}
         */
        POINTER(Boolean.class),

        /**
         * Property containing the offset value of the pointer.<br>
         * Possible type is {@link Integer}
         */
        POINTER_OFFSET(Integer.class);

        /**
         * Expected value class. LIST_CALLBACK has no type note above; its values are
         * NavOnContextualMenuListener.
         */
        private final Class<?> type;

        /**
         * Every constant passes its class. POINTER is a Boolean and POINTER_OFFSET is an Integer.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that a constant body cannot override it.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
