/*
 * Has a single key, WHAT_DO_WE_NEED_HERE, whose value is a String; getType returns the class given
 * to the constructor.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

public enum NavMockFreemiumPanelView$Attributes implements Model$Attributes {
        WHAT_DO_WE_NEED_HERE(String.class);

        private final Class<?> type;

        NavMockFreemiumPanelView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
