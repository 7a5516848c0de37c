/*
 * Names the ten camera behaviors with integer codes; swigValue gives the code, and swigToEnum maps
 * a code back to its constant.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2CameraBehavior {
    EiMapViewer2ManualCamera3D,
    EiMapViewer2ManualCamera2D,
    EiMapViewer2FollowVehicle2DNorthUpShowRemainingRoute,
    EiMapViewer2FollowVehicle2DNorthUpManualScale,
    EiMapViewer2FollowVehicle2DDirectionUpManualScale,
    EiMapViewer2FollowVehicle2DDirectionUpScaleWithSpeed,
    EiMapViewer2FollowVehicle2DDirectionUpScaleToNextInstruction,
    EiMapViewer2FollowVehicle3DDirectionUpManualScale,
    EiMapViewer2FollowVehicle3DDirectionUpScaleWithSpeed,
    EiMapViewer2FollowVehicle3DDirectionUpScaleToNextInstruction;

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2CameraBehavior swigToEnum(int swigValue) {
        TiMapViewer2CameraBehavior[] swigValues = TiMapViewer2CameraBehavior.class.getEnumConstants();
        // Codes count 0 to 9 in declaration order, so a valid code equals its array position: 4
        // gives EiMapViewer2FollowVehicle2DDirectionUpManualScale.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2CameraBehavior swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        // Reached for codes outside 0 to 9, such as -1 or 10, which neither the direct check nor
        // the scan matches.
        throw new IllegalArgumentException("No enum " + TiMapViewer2CameraBehavior.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2CameraBehavior() {
        this.swigIndex = CameraBehaviorCounter.nextIndex++;
    }

    private final int swigIndex;
}
