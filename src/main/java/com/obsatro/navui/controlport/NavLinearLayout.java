package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The NavUI interface class for a linear layout view.
 */
public interface NavLinearLayout extends NavControl<NavLinearLayout.Attributes> {

    /**
     * A getter only; this interface declares no matching setter.
     */
    boolean isDisallowInterceptTouchEvent();

    /**
     * This enumerates possible sets of attributes/properties that can be applied to NavLinearLayout instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the size changed listener for this NavLinearLayout.
         *
         * Possible type is {@link NavOnSizeChangedListener}.
         */
        SIZE_CHANGED_LISTENER(NavOnSizeChangedListener.class);


        /**
         * Expected value class. SIZE_CHANGED_LISTENER takes NavOnSizeChangedListener.
         */
        private final Class<?> type;

        /**
         * Each constant names its class.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that constants cannot override it.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
