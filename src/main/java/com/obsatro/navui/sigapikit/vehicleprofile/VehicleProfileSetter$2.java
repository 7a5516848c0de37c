/*
 * Receives the outcome of creating a new vehicle profile when no active one existed, and ends the
 * owning VehicleProfileSetter with the same result mapping used for updates.
 */
package com.obsatro.navui.sigapikit.vehicleprofile;

import com.obsatro.navapp.VehicleProfile$Error;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

class VehicleProfileSetter$2 implements VehicleProfileTask$VehicleProfileCreationListener {
    final VehicleProfileSetter setter;

    VehicleProfileSetter$2(VehicleProfileSetter setter) {
        this.setter = setter;
    }

    @Override
    public void onVehicleProfileCreated(VehicleProfileTask$VehicleProfile profile, int outResult) {
        if (Log.entryEnabled) {
            new StringBuilder("onVehicleProfileCreated(").
                    append(profile).append(", ").append(outResult).append(")");
        }
        // Only result 0 carries a usable profile, which is converted to the SDK type for the
        // client. Result 2 maps to INVALID_VALUE and anything else, such as 1 or -1, maps to
        // UNKNOWN_ERROR; each branch closes the setter.
        if (outResult == 0) {
            VehicleProfileSetter.finishWithSuccess(setter, VehicleProfileConverter.convertToSDKProfile(profile));
        }
        else if (outResult == 2) {
            setter.finishWithError(VehicleProfile$Error.INVALID_VALUE);
        }
        else {
            if (Log.errorEnabled) {
                new StringBuilder("profile NOT created - error[").
                        append(outResult).append("]");
            }
            setter.finishWithError(VehicleProfile$Error.UNKNOWN_ERROR);
        }
    }
}
