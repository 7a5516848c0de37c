package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list item with a copyright header and its text. */
public interface NavCopyrightListItem extends NavView<NavCopyrightListItem.Attributes> {

    /** The keys of the model of a NavCopyrightListItem, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        ITEM_HEADER(CharSequence.class),
        ITEM_CONTENT(CharSequence.class);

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
