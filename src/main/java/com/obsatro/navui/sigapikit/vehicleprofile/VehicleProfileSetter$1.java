/*
 * Handles the result of updating an existing vehicle profile and making it active. It maps the
 * task's integer result onto the owning VehicleProfileSetter's success or error finish, and each
 * of those notifies the listeners and closes the setter.
 */
package com.obsatro.navui.sigapikit.vehicleprofile;

import com.obsatro.navapp.VehicleProfile$Error;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;

class VehicleProfileSetter$1 implements VehicleProfileTask$VehicleProfileUpdateAndActiveListener {
    final VehicleProfileSetter setter;

    VehicleProfileSetter$1(VehicleProfileSetter setter) {
        this.setter = setter;
    }

    @Override
    public void onVehicleProfileUpdatedAndActive(VehicleProfileTask$VehicleProfile navuiProfile,
            int outResult) {
        if (Log.entryEnabled) {
            new StringBuilder("onVehicleProfileUpdatedAndActive(").
                    append(navuiProfile).append(", ").append(outResult).append(")");
        }
        // Result 0 converts the returned task profile to the SDK form and reports it as success.
        // Result 2 becomes INVALID_VALUE and every other code becomes UNKNOWN_ERROR, so a result
        // of 5 finishes with UNKNOWN_ERROR.
        if (outResult == 0) {
            VehicleProfileSetter.finishWithSuccess(setter, VehicleProfileConverter.convertToSDKProfile(navuiProfile));
        }
        else if (outResult == 2) {
            setter.finishWithError(VehicleProfile$Error.INVALID_VALUE);
        }
        else {
            if (Log.errorEnabled) {
                new StringBuilder("profile NOT update - error[").
                        append(outResult).append("]");
            }
            setter.finishWithError(VehicleProfile$Error.UNKNOWN_ERROR);
        }
    }
}
