/*
 * Keys for one new-miles list item: CharSequence primary text and a Boolean SHOW_IMAGE flag, with
 * getType returning each class.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

public enum NavNewMilesPopupListItem$Attributes implements Model$Attributes {
        PRIMARY_TEXT(CharSequence.class),
        SHOW_IMAGE(Boolean.class);

        private final Class<?> type;

        NavNewMilesPopupListItem$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
