/*
 * Gives the synthetic and realistic junction views the codes 0 and 1; swigValue returns the code,
 * and swigToEnum maps it back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2JunctionsViewType {
    EiMapViewer2JunctionsViewSynthetic(0),
    EiMapViewer2JunctionsViewRealistic(1);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2JunctionsViewType swigToEnum(int swigValue) {
        TiMapViewer2JunctionsViewType[] swigValues = TiMapViewer2JunctionsViewType.class.getEnumConstants();
        // A code equal to its array position returns at once; any code other than 0 or 1 also
        // misses the scan and throws.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2JunctionsViewType swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2JunctionsViewType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2JunctionsViewType(int swigValue) {
        // Records one past this value, so the counter is 2 after both constants.
        this.swigIndex = swigValue;
        JunctionsViewTypeCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
