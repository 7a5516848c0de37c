package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemBatteryObservable$Attributes implements Model$Attributes {

    /**
     * The current battery level
     */
    BATTERY_LEVEL(Integer.class),

    /**
     * The status of the battery
     */
    BATTERY_STATUS(SystemBatteryObservable$BatteryStatus.class);

    private final Class<?> type;

    private SystemBatteryObservable$Attributes(final Class<?> type) {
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
