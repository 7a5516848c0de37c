/*
 * Names the four graphics systems with integer codes; swigValue gives the code, and swigToEnum
 * maps a code back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2GraphicsSystem {
    EiMapViewer2None,
    EiMapViewer2OpenGLES2_0,
    EiMapViewer2OpenGL2_0,
    EiMapViewer2Quartz2D;

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2GraphicsSystem swigToEnum(int swigValue) {
        TiMapViewer2GraphicsSystem[] swigValues = TiMapViewer2GraphicsSystem.class.getEnumConstants();
        // Codes count 0 to 3 in declaration order, so EiMapViewer2OpenGLES2_0, which
        // MapViewer2Wrapper passes on surface creation, has code 1.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2GraphicsSystem swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + TiMapViewer2GraphicsSystem.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2GraphicsSystem() {
        // Each constant takes the counter's value and then advances it.
        this.swigIndex = GraphicsSystemCounter.nextIndex++;
    }

    private final int swigIndex;
}
