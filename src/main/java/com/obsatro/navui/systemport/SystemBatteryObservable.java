package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * System battery observable.
 */
public interface SystemBatteryObservable extends SystemObservable<SystemBatteryObservable.Attributes> {

    /**
     * The enumeration of all observable attributes
     */
    public enum Attributes implements Model.Attributes {

        /**
         * The current battery level
         */
        BATTERY_LEVEL(Integer.class),

        /**
         * The status of the battery
         */
        BATTERY_STATUS(SystemBatteryObservable.BatteryStatus.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Returns the value class: Integer for BATTERY_LEVEL and BatteryStatus for BATTERY_STATUS.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /**
     * Battery status types
     */
    public enum BatteryStatus {

        /**
         * None status
         */
        NONE,

        /**
         * The battery is charging
         */
        CHARGING,

        /**
         * The battery is available but not charging
         */
        DISCHARGING,

        /**
         * Battery is attached and no charging
         */
        NOT_CHARGING,

        /**
         * The battery is fully charged.
         */
        BATTERY_FULL,
    }
}
