package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Models a switch button. */
public interface NavSwitchButton extends NavControl<NavSwitchButton.Attributes> {

    /** Model attributes. */
    enum Attributes implements Model$Attributes {
        /** NavSwitchButton.Enabled. */
        SELECTED(NavSwitchButton.Enabled.class),

        /** NavOnSwitchButtonChangeListener. */
        STATE_CHANGE_LISTENER(NavOnSwitchButtonChangeListener.class);

        /**
         * A value stored under SELECTED must be an Enabled constant. A value under
         * STATE_CHANGE_LISTENER must be assignable to the listener class.
         */
        private final Class<?> type;

        /**
         * @param type class for the attribute
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /** {@inheritDoc} */
        @Override
        public final Class<?> getType() {
            return this.type;
        }
    }

    /**
     * Toggle button state. Its name can be explicit rather than implicit
     */
    public enum Enabled {
        /** State value. */
        LEFT(0),
        /** State value. */
        RIGHT(1);

        /**
         * LEFT is 0 and RIGHT is 1. These numbers are fixed in the constructor, so they do not
         * follow declaration order if the constants are reordered.
         */
        private final int mValue;

        /**
         * Constructor.
         * 
         * @param value
         *            value of this constant.
         */
        Enabled(int value) {
            this.mValue = value;
        }

        /**
         * Get value of constant.
         * 
         * @return constant value.
         */
        public final int value() {
            return mValue;
        }
    }
}
