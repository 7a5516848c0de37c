package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * A pair of up and down buttons.
 */
public interface NavUpDownButtons extends NavControl<NavUpDownButtons.Attributes> {

    /**
     * NavUpDownButtons attributes.
     */
    enum Attributes implements Model$Attributes {
        /**
         * NavOnUpDownListener.
         */
        CLICK_LISTENER(NavOnUpDownListener.class),
        /**
         * Long click listener on up or down button.
         */
        LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /**
         * Touch listener on up or down button.
         */
        TOUCH_LISTENER(NavOnTouchListener.class),

        /**
         * Whether or not the upper button is enabled.
         */
        UP_ENABLED(Boolean.class),

        /**
         * Whether or not the lower button is enabled.
         */
        DOWN_ENABLED(Boolean.class),

        /**
         * boolean - if true up and down buttons are made focusable for some platform. If false
         * not, e.g. for touch devices
         */
        FOCUS_MODE(Boolean.class);

        /**
         * Each key has one class. The three Boolean keys accept putBoolean, and the listener keys
         * accept only instances of their listener class.
         */
        private final Class<?> type;

        /**
         * @param type class for the attribute
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * @return the type
         */
        @Override
        public final Class<?> getType() {
            return this.type;
        }
    }

    /**
     * Orientation.
     */
    public enum Orientation {
        /**
         * Vertical orientated.
         */
        VERTICAL(0),
        /**
         * Horizontal orientated.
         */
        HORIZONTAL(1);

        /**
         * VERTICAL is 0 and HORIZONTAL is 1, set explicitly rather than taken from ordinal().
         * Reordering the constants keeps these values.
         */
        private final int mValue;

        private Orientation(int value) {
            this.mValue = value;
        }

        /**
         * @return Value of the enum
         */
        public final int value() {
            return mValue;
        }
    };
}
