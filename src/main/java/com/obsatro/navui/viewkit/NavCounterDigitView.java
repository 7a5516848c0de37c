package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** One digit of an animated counter, rolling from a start to an end number. */
public interface NavCounterDigitView extends NavView<NavCounterDigitView.Attributes> {

    /**
     * Sets the position of the digit in the counter.
     * @param position the position, 0 for the last digit
     */
    void setDigitPosition(int position);

    /** The keys of the model of a NavCounterDigitView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        START_NUMBER(Integer.class),
        END_NUMBER(Integer.class);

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
