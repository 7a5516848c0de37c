package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemClockObservable$Attributes implements Model$Attributes {

    /**
     * The system clock is changed
     */
    TIME_CHANGE(Long.class);

    /**
     * Set once per constant and never changed.
     */
    private final Class<?> type;

    private SystemClockObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class; TIME_CHANGE values are Long.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
