/*
 * Gives layer data availability two codes, 0 for not available and 1 for available, which
 * swigValue returns and swigToEnum maps back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2LayerDataAvailability {
    EiMapViewer2LayerDataNotAvailable(0),
    EiMapViewer2LayerDataAvailable(1);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2LayerDataAvailability swigToEnum(int swigValue) {
        TiMapViewer2LayerDataAvailability[] swigValues = TiMapViewer2LayerDataAvailability.class.getEnumConstants();
        // Both codes equal their array positions, so lookups of 0 or 1 return without scanning,
        // and other codes throw.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2LayerDataAvailability swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2LayerDataAvailability.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2LayerDataAvailability(int swigValue) {
        this.swigIndex = swigValue;
        // Sets the counter one past this value.
        LayerDataAvailabilityCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
