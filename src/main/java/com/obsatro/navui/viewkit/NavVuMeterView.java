package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * SPEECH_STATUS reuses NavAsrMicStateView.Status, so any change to that enum changes the values
 * this view receives. LEVEL_VALUE is an Integer.
 */
public interface NavVuMeterView extends NavView<NavVuMeterView.Attributes> {
    /**
     * Custom attribute names for use with the VU meter view.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The attribute value type corresponding to this attribute is
         * <code>Integer</code>.
         */
        LEVEL_VALUE(Integer.class),

        /**
         * The attribute value type corresponding to this attribute is
         * <code>NavAsrMicStateView.Status</code>.
         */
        SPEECH_STATUS(NavAsrMicStateView$Status.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Final, so the declared type cannot be overridden.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
}
