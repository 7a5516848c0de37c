package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes.
 */
public enum BaseSystemNetworkObservable$Attributes implements Model$Attributes {
    /**
     * True if any of the network interfaces specified is active, false otherwise.
     */
    NETWORK_ACTIVE(Boolean.class);

    /**
     * Final, so each constant's value class never changes after construction.
     */
    private final Class<?> type;

    /**
     * Constructor.
     * 
     * @param type the type of the attribute.
     */
    private BaseSystemNetworkObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class fixed by the constructor; NETWORK_ACTIVE values are Boolean.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
