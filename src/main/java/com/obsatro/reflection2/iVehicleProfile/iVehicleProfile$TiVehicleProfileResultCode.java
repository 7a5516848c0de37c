/*
 * Lists the result codes defined for a reply's result field: plain success, success with more
 * replies to follow, and two error kinds.
 */
package com.obsatro.reflection2.iVehicleProfile;

public final class iVehicleProfile$TiVehicleProfileResultCode {
    public static final short EiVehicleProfileResultSuccess = 0x00;

    public static final short EiVehicleProfileResultSuccessMoreResponsesComing = 0x01;

    public static final short EiVehicleProfileResultErrorProcessingProblem = 0x02;

    public static final short EiVehicleProfileResultErrorBadParameters = 0x03;
}
