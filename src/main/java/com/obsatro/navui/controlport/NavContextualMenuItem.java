package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;
import com.obsatro.navui.core.Model;

/**
 * A NavUI implementation of a contextual menu item.
 */
public interface NavContextualMenuItem extends NavControl<NavContextualMenuItem.Attributes> {

    /**
     * This holds a possible set of attributes/properties that can be applied to NavContextualMenuItem instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the resource id of an icon.<br>
         *
         * Possible type is Integer.
         */
        ICON_ID(Integer.class),

        /**
         * Property containing the enabled state.<br>
         *
         * Possible type is Boolean.
         */
        ENABLED(Boolean.class),

        /**
         * Property containing the text.<br>
         *
         * Possible type is CharSequence.
         */
        TEXT(CharSequence.class),

        /**
         * Property containing the sub menu.<br>
         *
         * Possible type is {@link ListAdapter}.
         */
        SUB_MENU(ListAdapter.class),

        /**
         * Property containing the checkable state.<br>
         *
         * Possible type is CheckState.
         */
        CHECK_STATE(NavContextualMenuItem.CheckState.class);

        /**
         * Expected value class. SUB_MENU takes a ListAdapter, the same type as a menu's LIST_ADAPTER.
         * ICON_ID is a resource id, not a Drawable.
         */
        private final Class<?> type;

        /**
         * Each constant names its class. CHECK_STATE uses NavContextualMenuItem.CheckState.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that no constant can change it.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /**
     * This enum defines the possible checking status of a contextual menu item. A contextual menu
     * item can be either CHECKED (the corresponding checkbox will be checked) or UNCKECKED (the
     * corresponding checkbox will be unchecked). It is also possible that no checking is applied
     * to the item: NOT_SET. This will result in neither a selected nor an unchecked checkbox.
     */
    public enum CheckState {
        /**
         * Indicates a item that is checked
         */
        CHECKED,
        /**
         * Indicates a item that is not checked
         */
        UNCHECKED,
        /**
         * Indicates a item that is not checkable
         */
        NOT_SET
    }
}
