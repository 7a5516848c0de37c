package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;
import java.util.ArrayList;

/**
 * Adds nothing to NavView; the view is driven through NavAsrHintsView.Attributes.
 */
public interface NavAsrHintsView extends NavView<NavAsrHintsView.Attributes> {

    public enum Attributes implements Model$Attributes {
        /**
         * HINTS is keyed by raw ArrayList, so the element type of the list is not recorded.
         */
        HINTS(ArrayList.class),
        SAFE_DRIVE_MODE_ENABLED(Boolean.class);

        Attributes(Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return this.valueType;
        }

        private final Class<?> valueType;
    }
}
