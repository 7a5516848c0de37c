package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Keyed by NavMockFreemiumPanelView.Attributes and declares no methods of its own.
 */
public interface NavMockFreemiumPanelView extends NavView<NavMockFreemiumPanelView.Attributes> {

    public enum Attributes implements Model$Attributes {
            /**
             * This is the only attribute, and its value must be a String.
             */
            WHAT_DO_WE_NEED_HERE(String.class);

            private final Class<?> type;

            Attributes(Class<?> type) {
                this.type = type;
            }

            @Override
            public final Class<?> getType() {
                return type;
            }
        }
}
