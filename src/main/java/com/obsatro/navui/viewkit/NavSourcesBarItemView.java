package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The representation of a menu item in the NavSourcesBarView.
 */
public interface NavSourcesBarItemView extends NavView<NavSourcesBarItemView.Attributes> {

    /**
     * ID is the String key that NavSourcesBarView's addItem, removeItem and setItemActive take, and
     * TEXT is the label shown.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * The ID of the menu item.
         */
        ID(String.class),
        /**
         * The state of the item.
         */
        STATE(NavSourcesBarItemView.ItemState.class),
        /**
         * The text to show for this item.
         */
        TEXT(CharSequence.class);

        private final Class<?> valueType;

        /**
         * Create a new attribute
         * @param t The value type
         */
        Attributes(final Class<?> t) {
            this.valueType = t;
        }

        @Override
        public Class<?> getType() {
            return valueType;
        }

    }

    /**
     * ACTIVE corresponds to the item chosen with NavSourcesBarView.setItemActive.
     */
    public enum ItemState {

            /**
             * Normal state.
             */
            NORMAL,
            /**
             * The item is currently pressed.
             */
            PRESSED,
            /**
             * The item is currently active.
             */
            ACTIVE;

    }
}
