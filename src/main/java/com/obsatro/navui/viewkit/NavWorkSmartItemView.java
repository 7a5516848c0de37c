package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.core.Model;

/**
 * View model for views showing the content of a smart panel with items
 */
public interface NavWorkSmartItemView extends NavView<NavWorkSmartItemView.Attributes> {

    /**
     * Attributes for views extending NavWorkSmartItemView.
     */
    public enum Attributes implements Model$Attributes
    {
        /** (String) The unique ID for this panel item */
        ID(String.class),

        /**
         * (NavWorkSmartItemView.ItemType) The type of the item (primary or
         * secondary). The appearance of the view contents will depend on this
         * type.
         */
        TYPE(NavWorkSmartItemView.ItemType.class),

        /**
         * (NavWorkSmartItemView.ItemState) State of the item (normal, pressed
         * or disabled). The appearance of the view contents will depend on this
         * state.
         */
        STATE(NavWorkSmartItemView.ItemState.class),

        /** (String) The badge text. */
        BADGE_TEXT(String.class),

        /** (Visibility) The visibility of the badge. */
        BADGE_VISIBILITY(com.obsatro.navui.controlport.Visibility.class),

        /**
         * (NavBadgedImage.BadgeHorizontalPosition) The horizontal position of
         * the badge. For secondary items it will be ignored.
         */
        BADGE_HORIZONTAL_POSITION(NavBadgedImage.BadgeHorizontalPosition.class),

        /**
         * (NavBadgedImage.BadgeVerticalPosition) The vertical position of the
         * badge. For secondary items it will be ignored
         */
        BADGE_VERTICAL_POSITION(NavBadgedImage.BadgeVerticalPosition.class),

        /** (Drawable) The drawable for the image. */
        BASE_ICON(Drawable.class),

        /** (Drawable) The drawable for the image. */
        COLOR_ICON(Drawable.class),

        /** (Drawable) The drawable for the image. */
        MARKER_ICON(Drawable.class);

        /**
         * Fixed per constant when the enum is initialised. It matches the type named in each
         * constant's comment, e.g. Drawable for the three icon attributes.
         */
        private final Class<?> type;

        private Attributes(final Class<?> type)
        {
            this.type = type;
        }

        /**
         * Returns the class given at declaration. BASE_ICON, COLOR_ICON and MARKER_ICON all report
         * Drawable, so the type alone cannot tell them apart.
         */
        @Override
        public Class<?> getType()
        {
            return this.type;
        }
    }

    /**
     * State of the item.
     */
    public enum ItemState
    {
        /** Normal state. */
        NORMAL,

        /** The state when the item is held down. */
        PRESSED,

        /** The state when the item is disabled and shouldn't be clickable. */
        DISABLED,
    }

    /**
     * Types of items supported by the smart panel.
     */
    public enum ItemType
    {
        /** Primary item. */
        PRIMARY(0),

        /** Secondary item. */
        SECONDARY(1),
        ;

        /**
         * Explicit codes, PRIMARY is 0 and SECONDARY is 1. They are kept apart from ordinal(), so
         * reordering the constants leaves them unchanged.
         */
        private final int value;

        private ItemType(final int v)
        {
            this.value = v;
        }

        /**
         * The integer value of the enum.
         *
         * @return The integer value.
         */
        public int intValue()
        {
            return this.value;
        }
    }
}
