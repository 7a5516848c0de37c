/*
 * Keys for a map scale view's values. Each constant hands the class of its value to the
 * constructor, and getType returns that class: the distance is two Strings, the indicator length
 * an Integer.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

public enum NavMapScaleView$Attributes implements Model$Attributes {
        DISTANCE_VALUE(String.class),
        DISTANCE_UNIT(String.class),
        INDICATOR_LENGTH(Integer.class),
        VISIBILITY(Visibility.class);

        private final Class<?> type;

        NavMapScaleView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
