package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.configuration.SystemConfigurationChangeListener;

/**
 * SystemConfigurationChangeObservable provides a configuration listener that notifies the NavKit of changes in the configuration of
 * the system.
 */
public interface SystemConfigurationChangeObservable extends
        SystemObservable<SystemConfigurationChangeObservable.Attributes> {

    /**
     * The enumeration of all observable attributes.
     */
    public enum Attributes implements Model.Attributes {
        /**
         * The current NavKit configuration change listener
         */
        CONFIGURATION_CHANGE_LISTENER(SystemConfigurationChangeListener.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Returns the value class; this attribute carries a SystemConfigurationChangeListener object
         * rather than a plain value.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
