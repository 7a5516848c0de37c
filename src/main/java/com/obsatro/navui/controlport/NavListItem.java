package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;

/**
 * The NavUI list item interface: a row of a {@link NavList} showing texts, icons and an optional
 * selection control chosen by its type.
 */
public interface NavListItem extends NavControl<NavListItem.Attributes> {

    /**
     * The kinds of list items; the type decides which parts of the row are shown.
     */
    public enum Type {
        /**
         * Texts only, no icon.
         */
        TEXT_ONLY,
        /**
         * Texts with icons.
         */
        ICON,
        /**
         * Texts with a radio button.
         */
        RADIO_BUTTON,
        /**
         * Texts with a check box to mark the item for deletion.
         */
        DELETE_CHECKBOX,
        /**
         * Texts with a tick check box.
         */
        TICK_CHECKBOX,
        /**
         * Texts with a switch button.
         */
        SWITCH_BUTTON,
        /**
         * A sub header that separates groups of items.
         */
        SUB_HEADER,
        /**
         * Texts with a second button at the end of the row.
         */
        SECOND_BUTTON
    }

    /**
     * The keys of the model of a NavListItem, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The type of the item. Possible type is {@link Type}.
         */
        TYPE(Type.class),

        /**
         * The primary text.
         */
        PRIMARY_TEXT(CharSequence.class),

        /**
         * The secondary text.
         */
        SECONDARY_TEXT(CharSequence.class),

        /**
         * The tertiary text.
         */
        TERTIARY_TEXT(CharSequence.class),

        /**
         * The text of a sub header item.
         */
        SUB_HEADER_TEXT(CharSequence.class),

        /**
         * The text that marks the item as active.
         */
        ACTIVE_TEXT(CharSequence.class),

        /**
         * The value part of the sub text (e.g. a distance).
         */
        SUB_TEXT_VALUE(String.class),

        /**
         * The unit part of the sub text.
         */
        SUB_TEXT_UNIT(String.class),

        /**
         * The maximum number of lines of the primary text.
         */
        PRIMARY_TEXT_MAX_LINES(Integer.class),

        /**
         * The primary icon.
         */
        PRIMARY_ICON_DRAWABLE(Drawable.class),

        /**
         * The secondary icon.
         */
        SECONDARY_ICON_DRAWABLE(Drawable.class),

        /**
         * The tertiary icon.
         */
        TERTIARY_ICON_DRAWABLE(Drawable.class),

        /**
         * The color filter of the primary icon.
         */
        PRIMARY_ICON_COLOR(Integer.class),

        /**
         * The color filter of the secondary icon.
         */
        SECONDARY_ICON_COLOR(Integer.class),

        /**
         * Whether the item is checked.
         */
        CHECKED(Boolean.class),

        /**
         * Whether the item is enabled.
         */
        ENABLED(Boolean.class),

        /**
         * The click listener of the second button. Possible type is {@link NavOnClickListener}.
         */
        SECOND_BUTTON_LISTENER(NavOnClickListener.class),

        /**
         * The text of the modify button.
         */
        MODIFY_BUTTON_TEXT(CharSequence.class),

        /**
         * The click listener of the modify button. Possible type is {@link NavOnClickListener}.
         */
        MODIFY_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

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
