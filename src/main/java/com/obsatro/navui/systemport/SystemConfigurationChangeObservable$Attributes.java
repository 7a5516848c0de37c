/*
 * Defines the single configuration-change observable attribute, whose value is a
 * SystemConfigurationChangeListener object rather than a plain state value.
 */
package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.systemport.configuration.SystemConfigurationChangeListener;

/**
 * The enumeration of all observable attributes.
 */
public enum SystemConfigurationChangeObservable$Attributes implements Model$Attributes {
    /**
     * The current NavKit configuration change listener
     */
    CONFIGURATION_CHANGE_LISTENER(SystemConfigurationChangeListener.class);

    private final Class<?> type;

    private SystemConfigurationChangeObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the listener type stored by the constructor.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
