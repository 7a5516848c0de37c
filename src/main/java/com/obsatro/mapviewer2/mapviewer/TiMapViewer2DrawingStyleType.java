/*
 * Gives the three drawing styles fixed integer codes 0, 1 and 2; swigValue returns a code, and
 * swigToEnum maps it back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2DrawingStyleType {
    EiMapViewer2DrawingStyleTriangles(0),
    EiMapViewer2DrawingStyleLines(1),
    EiMapViewer2DrawingStylePoints(2);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2DrawingStyleType swigToEnum(int swigValue) {
        TiMapViewer2DrawingStyleType[] swigValues = TiMapViewer2DrawingStyleType.class.getEnumConstants();
        // Codes match array positions, so 2 returns EiMapViewer2DrawingStylePoints directly, while
        // 3 or -1 falls through the scan and throws.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2DrawingStyleType swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2DrawingStyleType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2DrawingStyleType(int swigValue) {
        this.swigIndex = swigValue;
        // The counter ends at 3, one past the last code.
        DrawingStyleTypeCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
