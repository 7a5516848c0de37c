/*
 * Shared limits capping sensor and value counts in positioning-sensor messages.
 */
package com.obsatro.reflection2.iPositioningSensor;

public interface iPositioningSensor {
    public static final short KiPositioningSensorMaxSensors = 255;
    public static final short KiPositioningSensorMaxValues = 255;
}
