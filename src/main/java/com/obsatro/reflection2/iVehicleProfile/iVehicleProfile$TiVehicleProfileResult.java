/*
 * Carries a one-byte result code and a reason string, which the proxy's readResult decodes
 * together.
 */
package com.obsatro.reflection2.iVehicleProfile;

public final class iVehicleProfile$TiVehicleProfileResult {

    public final short result;

    public final String reason;

    public iVehicleProfile$TiVehicleProfileResult(short result, String reason) {
        this.result = result;
        this.reason = reason;
    }

}
