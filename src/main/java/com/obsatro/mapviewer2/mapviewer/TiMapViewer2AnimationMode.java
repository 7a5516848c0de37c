/*
 * Names the four animation modes with integer codes: swigValue gives a constant's code, and
 * swigToEnum turns a code back into the constant.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2AnimationMode {
    EiMapViewer2AnimationInstantaneous,
    EiMapViewer2AnimationSmooth,
    EiMapViewer2AnimationSlow,
    EiMapViewer2AnimationFast;

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2AnimationMode swigToEnum(int swigValue) {
        TiMapViewer2AnimationMode[] swigValues = TiMapViewer2AnimationMode.class.getEnumConstants();
        // Codes run 0 to 3 in declaration order, so a valid code is found by its array position;
        // for example, 2 gives EiMapViewer2AnimationSlow, and other codes throw.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2AnimationMode swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2AnimationMode.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2AnimationMode() {
        this.swigIndex = AnimationModeCounter.nextIndex++;
    }

    private final int swigIndex;
}
