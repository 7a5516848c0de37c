/*
 * Gives street and node labels the codes 0 and 1, which swigValue returns and swigToEnum maps
 * back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2LabelType {
    EiMapViewer2LabelTypeStreet(0),
    EiMapViewer2LabelTypeNode(1);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2LabelType swigToEnum(int swigValue) {
        TiMapViewer2LabelType[] swigValues = TiMapViewer2LabelType.class.getEnumConstants();
        // Codes match array positions, so 1 gives EiMapViewer2LabelTypeNode directly, and 5 throws
        // after the scan.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2LabelType swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2LabelType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2LabelType(int swigValue) {
        // Leaves the counter at 2 once both constants exist.
        this.swigIndex = swigValue;
        LabelTypeCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
