/*
 * Gives the two data update policies fixed integer codes, 0 and 1, which swigValue returns and
 * swigToEnum maps back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2DataUpdatePolicyType {
    EiMapViewer2DataUpdateContinuous(0),
    EiMapViewer2DataUpdateStopped(1);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2DataUpdatePolicyType swigToEnum(int swigValue) {
        TiMapViewer2DataUpdatePolicyType[] swigValues = TiMapViewer2DataUpdatePolicyType.class.getEnumConstants();
        // Each code equals its constant's array position, so 1 returns
        // EiMapViewer2DataUpdateStopped without the scan.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2DataUpdatePolicyType swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2DataUpdatePolicyType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2DataUpdatePolicyType(int swigValue) {
        this.swigIndex = swigValue;
        // Leaves the counter one past the latest value, so it is 2 once both constants exist.
        DataUpdatePolicyTypeCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
